/*
 * Turns taps in the thread list into navigation to a conversation, using the context of the
 * attached screen. Nothing happens while no screen is attached.
 */
package com.brinorel.feature.threads.list.base

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.feature.conversation.ConversationNavigator
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.modelcenter.R

/**
 * BaseThreadListPresenter is responsible for handling user interactions with the list.
 * It is being called from the [BaseThreadListFragment]
 */
abstract class BaseThreadListPresenter(
    private val conversationNavigator: ConversationNavigator
) : CorePresenter<ThreadListScreen>(),
    ThreadListPresenter {

    override fun onThreadItemClicked(viewModel: RecommendedViewModel) {
        view?.let { view ->
            conversationNavigator.openRecommendedConversation(view.context, viewModel)
        }
    }

    override fun onThreadActionResult(viewModel: ThreadViewModel) {
        // memberDeleted is nullable, so null counts as not deleted and opens the conversation,
        // while a deleted member gets a snackbar instead.
        if (viewModel.memberDeleted == true) {
            view?.showSnackbar(R.string.messages_list_member_deleted)
        } else {
            view?.let { view ->
                conversationNavigator.openThreadConversation(view.context, viewModel)
            }
        }
    }
}
