/*
 * Callbacks a conversation screen exposes beyond LoadingView. They cover adding message pages at
 * the top or bottom, per-message status, progress, failure and deletion updates, title, input and
 * menu handling, recording indicators, attachments and scrolling.
 */
package com.brinorel.feature.conversation

import com.brinorel.common.mvp.LoadingView
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.feature.conversation.item.InteractionItem
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.ui.visibility.Loyalty

interface ConversationView : LoadingView {


    fun scrollToBottom()
    fun prependMessages(messages: List<ConversationItem>, showMore: Boolean)
    fun showMessageStatus(item: ConversationItem, recipientId: Int?)
    fun clearInput()
    fun showMessageSent(message: ConversationItem)
    fun showTitle(conversationName: String)
    fun showMessageFailed(message: ConversationItem)
    fun updateMessageProgress(message: ConversationItem, progress: Int)
    fun onMessageDeleted(message: ConversationItem)
    fun showMessage(message: String)
    fun showEmptyState()
    fun showRetryPrompt()
    fun appendMessages(messages: List<ConversationItem>, showMore: Boolean)
    fun showAttachment(data: ThreadViewModel)
    fun showRecording()
    fun hideRecording()
    fun showConversationList(items: List<InteractionItem>)
    fun scrollToPosition(position: Int)
    /**
     * updateMessageState addresses a message by its Int id, while the other per-message updates
     * pass the whole item.
     */
    fun updateMessageState(messageId: Int, state: ConversationItem.SendStatus)
    fun showMenu(items: Loyalty)
}
