/*
 * Listens to JawsClient events and keeps only those for the thread given to setThreadId. It turns
 * each kept event into an Action on a PublishSubject, and subscribeActions delivers those actions
 * on the executor's schedulers. It also retries reconnects after auth failures and marks the
 * thread read when a member-authored message arrives. The expected order is setThreadId, then
 * subscribeActions, then subscribe to add the listener and start to reconnect. stop removes the
 * listener and drops the action subscribers. scheduleStaleCheck removes the listener after five
 * minutes unless subscribe runs again first.
 */
package com.brinorel.feature.conversation.common

import com.brinorel.audio.AppLogger
import com.brinorel.audio.RxUtils
import com.brinorel.core.domain.ConversationMediaValidationError
import com.brinorel.core.domain.UseCaseError
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.data.jaws.JawsMessage
import com.brinorel.data.jaws.JawsMessage.JawsVisibility
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.feature.conversation.item.MessageItemMapper
import com.brinorel.feature.conversation.usecase.LeaveMessengerUseCase
import com.brinorel.jaws.JawsClient
import com.brinorel.jaws.mapper.JawsDataMapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ConversationJawsHandler(
	private val jawsClient: JawsClient,
	private val jawsDataMapper: JawsDataMapper,
	private val conversationItemMapper: MessageItemMapper,
	private val markThreadReadUseCase: LeaveMessengerUseCase,
	private val useCaseExecutor: UseCaseExecutor
) : JawsClient.JawsMessageListener {

	/**
	 * Events the screen reacts to. Most variants carry a mapped item, while MessageDeleted carries
	 * only the message id.
	 */
	sealed class Action {
		class MessageAdded(val message: ConversationItem) : Action()
		class MessageUpdated(val message: ConversationItem) : Action()
		class MessageDeleted(val id: Int) : Action()
		class PurchaseUpdated(val message: ConversationItem) : Action()
		object Reconnecting : Action()
		object RetryLimitReached : Action()
		object ConnectionClosed : Action()
		object ConnectionReset : Action()
		class ValidationFailed(val useCaseError: UseCaseError) : Action()
	}

	private val disposables = CompositeDisposable()
	/**
	 * Holds the pending delayed reconnect. It is disposed before a new one is scheduled and on
	 * connect, so at most one stays pending.
	 */
	private var retryJob: Disposable? = null
	private var staleCheck: Disposable? = null
	/**
	 * Counts reconnects in the current failure run. It is reset to 0 on connect and again when the
	 * limit is hit.
	 */
	private var retryCount = 0

	private var threadId: Int? = null

	/**
	 * A PublishSubject does not replay, so actions emitted before subscribeActions are lost.
	 */
	private val conversationJawsSubject = PublishSubject.create<Action>()

	/**
	 * Any message whose data map has an "isPurchased" key, whatever its value, counts as a
	 * purchase update.
	 */
	private fun handlePurchase(jawsMessage: JawsMessage) {
		if (jawsMessage.data?.get("isPurchased") != null) {
			val message = toThreadItem(jawsMessage)
			conversationJawsSubject.onNext(Action.PurchaseUpdated(message))
			markThreadRead(jawsMessage)
		}
	}

	private fun handleUnsend(jawsMessage: JawsMessage) {
		// Only NOBODY or MEMBER visibility counts as an unsend. A null id is logged and emits
		// nothing.
		if (jawsMessage.visible == JawsVisibility.NOBODY || jawsMessage.visible == JawsVisibility.MEMBER) {
			jawsMessage.id?.toInt()?.let { id ->
				if (jawsMessage.mediaData?.type == "media-content") {
					if (jawsMessage.mediaData?.mediaInfo != null) {
						conversationJawsSubject.onNext(Action.MessageDeleted(id))
					} else {
						if (isValidationFailed(jawsMessage)) {
							val errorMessage = jawsMessage.mediaData?.reasons?.joinToString("\n")
							val error = ConversationMediaValidationError(errorMessage)
							conversationJawsSubject.onNext(Action.ValidationFailed(error))
							conversationJawsSubject.onNext(Action.MessageDeleted(id))
						}
					}
				} else {
					conversationJawsSubject.onNext(Action.MessageDeleted(id))
				}
			} ?: run {
				AppLogger.logError(RuntimeException("jawsMessage.id was null at Unsend function (delete for everyone)"))
			}

		}
	}

	private fun toThreadItem(jawsMessage: JawsMessage): ConversationItem {
		return jawsDataMapper.toWrapper(jawsMessage)
			.let { conversationItemMapper.toItem(it) }
	}

	/**
	 * Returns true only when all three hold: media-content type, no mediaInfo, and status
	 * "validation-failed".
	 */
	private fun isValidationFailed(jawsMessage: JawsMessage): Boolean {
		if(jawsMessage.mediaData?.type == "media-content"){
			if(jawsMessage.mediaData?.mediaInfo == null) {
				val status = jawsMessage.mediaData?.status
				if(status == "validation-failed") {
					return true
				}
			}
		}
		return false
	}

	/**
	 * Trace: at count 0, Reconnecting is emitted and a reconnect runs 2s later, raising the count
	 * to 1. Failures at counts 1 and 2 retry silently. At count 3, RetryLimitReached is emitted
	 * and the count resets. The count rises only when the delayed block runs, so a failure before
	 * then reschedules without counting.
	 */
	override fun onAuthFailed() {
		// Reconnect up to three times, two seconds apart
		if (retryCount < 3) {
			if (retryCount == 0) {
				conversationJawsSubject.onNext(Action.Reconnecting)
			}
			retryJob?.dispose()
			retryJob = RxUtils.runDelayed(2, TimeUnit.SECONDS) {
				retryCount++
				jawsClient.reconnect()
			}
		} else {
			conversationJawsSubject.onNext(Action.RetryLimitReached)

			retryCount = 0
		}
	}

	/**
	 * Clears any pending retry and the failure count, then emits ConnectionClosed followed by
	 * ConnectionReset in that order.
	 */
	override fun onConnected() {
		retryJob?.dispose()
		retryCount = 0

		conversationJawsSubject.onNext(Action.ConnectionClosed)
		conversationJawsSubject.onNext(Action.ConnectionReset)
	}

	/**
	 * A member message updates an existing item, while onMessageSent adds a new one. The thread
	 * check returns for a null message, so jawsMessage is non-null after it.
	 */
	override fun onMemberMessage(jawsMessage: JawsMessage?) {
		if (!isCurrentThread(jawsMessage)) {
			return
		}

		val msgId = jawsMessage?.threadId?.toInt() ?: return

		val message = toThreadItem(jawsMessage!!)
		conversationJawsSubject.onNext(Action.MessageUpdated(message))
		markThreadRead(jawsMessage)
	}

	override fun onMessageSent(jawsMessage: JawsMessage?) {
		if (!isCurrentThread(jawsMessage)) {
			return
		}

		val msgId = jawsMessage?.threadId?.toInt() ?: return

		val message = toThreadItem(jawsMessage!!)
		conversationJawsSubject.onNext(Action.MessageAdded(message))
		markThreadRead(jawsMessage)
	}

	override fun onMessageUpdated(jawsMessage: JawsMessage?) {
		if (!isCurrentThread(jawsMessage)) {
			return
		}

		val msgId = jawsMessage?.threadId?.toInt() ?: return

		// Both handlers run on every update, so a single message can emit a purchase action and a
		// delete.
		handlePurchase(jawsMessage!!)
		handleUnsend(jawsMessage)
	}

	fun scheduleStaleCheck() {
		// Held, so subscribing again cancels it before it removes the listener.
		staleCheck = RxUtils.runDelayed(5, TimeUnit.MINUTES) {
			jawsClient.removeListener(this)
		}
	}

	fun start() {
		jawsClient.reconnect()
	}

	/**
	 * clear() disposes the action subscribers but keeps the container usable, so subscribeActions
	 * can be called again after a later start.
	 */
	fun stop() {
		jawsClient.removeListener(this)
		disposables.clear()
	}

	/**
	 * Always false while no thread is set, so no events pass before setThreadId.
	 */
	private fun isCurrentThread(jawsMessage: JawsMessage?): Boolean {
		return threadId != null && jawsMessage?.threadId == threadId
	}

	/**
	 * Acts only on messages whose participant isMember is true. The params are set before execute
	 * so the call uses the current thread id.
	 */
	private fun markThreadRead(jawsMessage: JawsMessage) {
		val id = threadId ?: return

		if (jawsMessage.participant?.isMember == true) {
			markThreadReadUseCase.updateParams(id)
			markThreadReadUseCase.execute(onError = { AppLogger.logError(it) })
		}
	}

	fun setThreadId(id: Int?) {
		threadId = id
	}

	fun subscribe() {
		staleCheck?.dispose()
		jawsClient.addListener(this)
	}

	/**
	 * Each call adds another subscriber, and every subscriber receives every action.
	 */
	fun subscribeActions(onNext: (Action) -> Unit) {
		conversationJawsSubject.subscribeOn(useCaseExecutor.subscribeScheduler())
			.observeOn(useCaseExecutor.observeScheduler())
			.subscribe {
				onNext(it)
			}
			.addTo(disposables)
	}

}
