/*
 * Loads contacts for the new-message screen and routes selections. search stores the query, hands
 * it to the use case, and on success either maps threads and recommended members for the view or
 * shows the empty state. refresh reruns the stored query, and create starts the first load.
 * Selecting a thread or a recommended member opens its conversation and finishes the view, unless
 * the thread is deleted.
 */
package com.brinorel.feature.threads.newmessage

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.usecase.execute
import com.brinorel.data.mapper.MemberRecommendationMapper
import com.brinorel.data.mapper.ThreadMapper
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.feature.conversation.ConversationNavigator
import com.brinorel.threads.usecase.RecommendedMembersUseCase
import com.brinorel.feature.threads.usecase.result.ContactListResult

class NewMessagePresenter(
        private val getContactListUseCase: RecommendedMembersUseCase,
        private val viewErrorMapper: ViewErrorMapper,
        private val threadDataMapper: ThreadMapper,
        private val recommendedDataMapper: MemberRecommendationMapper,
        private val conversationNavigator: ConversationNavigator
) : NewMessageContract.Presenter() {

    /**
     * Starts empty, so the load from create searches with "".
     */
    private var lastQuery = ""

    override fun create() {
        refresh()
    }

    override fun search(query: String) {
        this.lastQuery = query
        view?.showLoading()

        // Params must be set before execute so that this run uses the new query.
        getContactListUseCase.updateParams(query)

        // Registered through addDisposable. On error, loading is hidden, the results container is
        // hidden, and the mapped error is shown.
        addDisposable(
                getContactListUseCase.execute(onSuccess = { contactListResult: ContactListResult ->
                    view?.hideLoading()

                    if (contactListResult.threads.isNotEmpty() || contactListResult.recommended.isNotEmpty() || query.isNotEmpty()) {
                        // Results are shown if either list is non-empty or the query is non-empty.
                        // For example, query "" with no threads and no recommended members goes to
                        // the empty state, while query "ab" with no hits still shows an empty
                        // list.
                        val mappedThreads = threadDataMapper.mapThreads(contactListResult.threads)
                        val mappedRecommended = recommendedDataMapper.mapRecommendedMembers(contactListResult.recommended)

                        view?.showMessages(mappedThreads, mappedRecommended)
                        view?.showRetry()
                    } else {
                        view?.hideRetry()
                        view?.showPlaceholder()
                    }
                }, onError = { error ->
                    view?.hideLoading()
                    view?.showPlaceholder()
                    view?.showError(viewErrorMapper.map(error))
                })
        )
    }

    override fun refresh() {
        search(lastQuery)
    }

    override fun onThreadResult(viewModel: ThreadViewModel) {
        // isDeleted is nullable, and null counts as not deleted, so that thread opens normally.
        if (viewModel.isDeleted == true) {
            view?.clearList()
        } else {
            // view is read once, so navigation and finish act on the same view. If no view is
            // attached, nothing happens.
            view?.let {
                conversationNavigator.openThreadConversation(it.getContext(), viewModel)
                it.finish()
            }
        }
    }

    override fun onContactSelected(viewModel: RecommendedViewModel) {
        // Same pattern as onThreadResult, but with no deleted check.
        view?.let {
            conversationNavigator.openRecommendedConversation(it.getContext(), viewModel)
            it.finish()
        }
    }
}
