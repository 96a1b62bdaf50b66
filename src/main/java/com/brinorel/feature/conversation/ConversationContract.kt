/*
 * Declares the operations a conversation screen's presenter must provide. It is an abstract class
 * extending CorePresenter, typed to ConversationView. It covers sending media files and voice
 * recordings, and retrying, resending, cancelling, deleting and marking single messages. It also
 * covers loading, restoring and refreshing messages, loading and saving drafts, and reacting to
 * permission results, media selection and story taps. Nothing is implemented here, so subclasses
 * decide the threading and how results reach the view.
 */
package com.brinorel.feature.conversation

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.feature.conversation.ConversationAdapter.ConversationAction.PlaybackAction
import com.brinorel.feature.conversation.ConversationAdapter.ConversationAction.RecordingAction
import java.io.File

interface ConversationContract {
    abstract class Presenter : CorePresenter<ConversationView>() {
        abstract fun sendMedia(threadVM: ThreadViewModel?, recommendedVM: RecommendedViewModel?)
        abstract fun notifyJawsActivity()
        abstract fun deleteMessage(message: ConversationItem)
        abstract fun retryMessage(message: ConversationItem, recommended: RecommendedViewModel?)
        abstract fun setConversationName(conversationName: String?)
        abstract fun cancelMessage(message: ConversationItem)
        abstract fun loadDraft(conversationId: String)
        abstract fun saveDraft(html: String, conversation: RecommendedViewModel)
        abstract fun markMessageRead(message: ConversationItem)
        abstract fun sendMediaFile(
            file: File,
            mediaType: ConversationItem.MediaType,
            conversation: RecommendedViewModel?
        )
        abstract fun resendMessage(message: ConversationItem, recommended: RecommendedViewModel?)
        abstract fun refresh()
        /**
         * Same inputs as sendVoiceMessage plus a RecommendedViewModel parameter named callback.
         */
        abstract fun sendVoiceMessageWithCallback(
            file: File,
            duration: Double,
            mediaType: ConversationItem.MediaType,
            callback: RecommendedViewModel
        )
        abstract fun loadMessages(isMine: String?, callback: RecommendedViewModel?)
        abstract fun restoreMediaMessages(callback: RecommendedViewModel?)
        abstract fun sendVoiceMessage(
            file: File,
            duration: Double,
            mediaType: ConversationItem.MediaType
        )

        /**
         * The parameter types are the nested PlaybackAction and RecordingAction from
         * ConversationAdapter.ConversationAction, so these two methods are bound to the adapter's
         * action types.
         */
        abstract fun onPermissionResult(permissionResult: PlaybackAction)
        abstract fun onMediaSelected(mediaSelection: RecordingAction)
        /**
         * onStoryClicked and scrollToPosition both receive a plain Int index; the meaning of that
         * index depends on the caller.
         */
        abstract fun onStoryClicked(indexPosition: Int)
        abstract fun scrollToPosition(indexPosition: Int)
        abstract fun subscribeMessages(recommended: RecommendedViewModel)

    }
}
