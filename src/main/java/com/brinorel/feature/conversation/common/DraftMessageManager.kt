/*
 * Loads, saves and removes a conversation's draft text through three use cases. Each call is keyed
 * by a thread id taken from the thread, or failing that from the recommended conversation. Calls
 * that resolve to no id do nothing. Every use-case subscription goes into one CompositeDisposable,
 * which dispose clears.
 */
package com.brinorel.feature.conversation.common

import com.brinorel.feature.conversation.usecase.ConversationNameUseCase
import com.brinorel.feature.conversation.usecase.MarkConversationReadUseCase
import com.brinorel.feature.conversation.usecase.MessengerItemUseCase
import com.brinorel.feature.conversation.request.SaveDraftMessageRequestBO
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class DraftMessageManager(
	private val getDraftMessageUseCase: ConversationNameUseCase,
	private val saveDraftMessageUseCase: MarkConversationReadUseCase,
	private val removeDraftMessageUseCase: MessengerItemUseCase
) {

	private val disposables = CompositeDisposable()

	// Falls back to the recommended conversation's thread when no thread id is given
	private fun resolveThreadId(
		threadId: Int?,
		recommendedViewModel: RecommendedViewModel?
	): Int? {
		var id = threadId
		if (id == null) {
			id = recommendedViewModel?.threadId
		}
		return id
	}

	/**
	 * Only the thread from threadViewModel is tried before the recommended fallback. An empty
	 * draft is never passed to onShowDraftMessage.
	 */
	fun loadDraft(
		threadViewModel: ThreadViewModel?,
		recommendedViewModel: RecommendedViewModel?,
		onShowDraftMessage: (String) -> Unit
	) {
		val threadId = threadViewModel?.threadId

		val id = resolveThreadId(threadId, recommendedViewModel) ?: return
		getDraftMessageUseCase.updateParams(id)
		getDraftMessageUseCase.execute(onSuccess = { draftMessage ->
			if (draftMessage.isNotEmpty()) {
				onShowDraftMessage(draftMessage)
			}
		}).addTo(disposables)
	}

	/**
	 * A null or empty draft removes the stored draft, and anything else saves it. For example,
	 * "hi" is saved and "" is removed. The return stops the removal from also running after a
	 * save.
	 */
	fun updateDraft(
		draft: String?,
		threadId: Int?,
		recommendedViewModel: RecommendedViewModel?
	) {
		draft?.let { msg ->
			val nonEmpty = msg.takeIf { msg.isNotEmpty() }
			nonEmpty?.let {
				saveDraft(nonEmpty, threadId, recommendedViewModel)
				return
			}
		}
		removeDraft(threadId, recommendedViewModel)
	}

	fun dispose() {
		disposables.clear()
	}

	/**
	 * Parameters are updated before execute, so the removal targets the id resolved for this call.
	 */
	fun removeDraft(
		threadId: Int?,
		recommendedViewModel: RecommendedViewModel?
	) {

		val id = resolveThreadId(threadId, recommendedViewModel) ?: return
		removeDraftMessageUseCase.updateParams(id)
		removeDraftMessageUseCase.execute()
			.addTo(disposables)
	}

	/**
	 * Saves the text and the resolved id together in a single request object.
	 */
	private fun saveDraft(draft: String, threadId: Int?, recommendedViewModel: RecommendedViewModel?) {

		val id = resolveThreadId(threadId, recommendedViewModel) ?: return
		saveDraftMessageUseCase.updateParams(SaveDraftMessageRequestBO(id, draft))
		saveDraftMessageUseCase.execute()
			.addTo(disposables)
	}
}
