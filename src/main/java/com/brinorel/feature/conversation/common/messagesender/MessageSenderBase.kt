/*
 * Defines the contract shared by message senders, typed by their request class. Callers pass
 * requests to send and register a callback through observeEffects. That callback then receives
 * Effect values for item, thread, state, retry and failure events. Effect is sealed, so a when
 * over it can be exhaustive.
 */
package com.brinorel.feature.conversation.common.messagesender

import com.brinorel.core.domain.UseCaseError
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel

interface MessageSenderBase<Request> {

    fun send(request: Request)
    fun reset()

    fun observeEffects(block: (Effect) -> Unit)
    fun retryItem(item: ConversationItem, recipientId: Int?, recommendedViewModel: RecommendedViewModel?)

    sealed class Effect {
        class ItemLoaded(val conversationItem: ConversationItem, ) : Effect()
        class ItemPositioned(val conversationItem: ConversationItem, val index: Int) : Effect()
        class ItemChanged(val conversationItem: ConversationItem) : Effect()
        // Unlike the nullable threadId on the request types, this thread id is non-null.
        class StateChanged(val threadId: Int, val state: ConversationItem.SendStatus) : Effect()
        class RetryScheduled(val retryCount: Int) : Effect()

        class ThreadLoaded(val threadViewModel: ThreadViewModel) : Effect()
        class Failed(val useCaseError: UseCaseError) : Effect()
    }
}
