/*
 * Sends a text message, keeps a local pending copy of it, and reports each step as an effect on
 * one subject. A send first validates the request and stores the pending item. It then emits the
 * item, schedules a delayed loading marker, and posts either to an existing thread or to a new
 * thread built from a recommendation. On success the pending copy is deleted, any new thread is
 * emitted, analytics are tracked and the item is positioned and marked successful. On failure the
 * item is marked as an error and saved again so it can be retried. Observers must subscribe
 * through observeEffects before sending, because a PublishSubject does not replay past effects.
 */
package com.brinorel.feature.conversation.common.messagesender

import com.brinorel.core.analytics.AnalyticsManager
import com.brinorel.analytics.tracking.event.MessageType
import com.brinorel.core.domain.UnknownError
import com.brinorel.core.domain.UseCaseError
import com.brinorel.data.mapper.ThreadMapper
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.feature.conversation.common.LocalIdGenerator
import com.brinorel.feature.conversation.common.messagesender.MessageSenderBase.Effect
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.feature.conversation.item.MessageItem.TextItem.SendingTextItem
import com.brinorel.feature.conversation.item.CreateThreadRequestMapper
import com.brinorel.feature.conversation.usecase.CreateThreadAndSendMessageUseCase
import com.brinorel.feature.conversation.usecase.EditMessageUseCase
import com.brinorel.feature.conversation.usecase.SendFailedTextMessageUseCase
import com.brinorel.feature.conversation.usecase.SendTextMessageUseCase
import com.brinorel.feature.conversation.request.DeleteLocalPendingMessageRequestBO
import com.brinorel.feature.conversation.request.PostMessageRequestBO
import com.brinorel.feature.conversation.request.PostMessageWithThreadCreationRequestBO
import com.brinorel.feature.conversation.request.TextMessageWithDateBO
import com.brinorel.audio.Logger
import com.brinorel.audio.startDelayedAction as runAfter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import org.openapitools.client.models.ThreadResponseDTO
import org.threeten.bp.OffsetDateTime
import java.util.concurrent.TimeUnit

internal class TextMessageSender2(
    private val tempIdGenerator: LocalIdGenerator,
    private val postMessageUseCase: SendTextMessageUseCase,
    private val createThreadRequestMapper: CreateThreadRequestMapper,
    private val postMessageWithThreadCreationUseCase: CreateThreadAndSendMessageUseCase,
    private val saveLocalPendingTextMessageUseCase: SendFailedTextMessageUseCase,
    private val deleteLocalPendingMessageUseCase: EditMessageUseCase,
    private val analyticsManager: AnalyticsManager,
    private val threadDataMapper: ThreadMapper,
    private val messageSenderRequestValidator: MessageSenderRequestValidator,
) : TextMessageSender {

    /**
     * Holds the subscriptions made in observeEffects, which reset clears. The delayed loading
     * disposable is not added here; completeSend or failSend dispose it instead.
     */
    private val disposables = CompositeDisposable()

    /**
     * Every effect of every send goes to all current observers. Effects emitted before an observer
     * subscribes are lost to that observer.
     */
    private val sendingFlowSubject: PublishSubject<MessageSenderBase.Effect> = PublishSubject.create()

    override fun reset() = disposables.clear()

    override fun observeEffects(onNext: (MessageSenderBase.Effect) -> Unit) {
        sendingFlowSubject
            .subscribe(FunctionConsumer(onNext))
            .addTo(disposables)
    }


    override fun send(params: TextMessageSender.TextRequest) {

        // An invalid request ends here with a single Failed effect. Nothing is stored locally or
        // posted.
        try {
            messageSenderRequestValidator.validateTextRequest(params)
        } catch (e: MessageSenderRequestValidator.ValidationException) {
            Logger.error("TextMessageSender", e)
            sendingFlowSubject.onNext(Effect.Failed(UnknownError(e)))
            return
        }

        val messageText = params.message
        val (tempId, itemDateTime) = tempIdGenerator.nextId() to OffsetDateTime.now()

        val item = SendingTextItem(SendingTextItem.TextStatus.CREATED, messageText, tempId, itemDateTime)

        // The item is emitted and the post starts only once the local save reports success through
        // this callback.
        saveLocalPendingMessage(params, item) {

            sendingFlowSubject.onNext(Effect.ItemLoaded(item))

            // This disposable is passed on to completeSend or failSend. If the post finishes
            // within two seconds, disposing it cancels the loading marker.
            val showLoadingDisposable = showLoadingAfterDelay(item)
            if (params.withThreadCreation) {
                // A send that creates a thread requires recommendedViewModel to be non-null.
                val recommendation = params.recommendedViewModel!!
                val threadCreationRequest = createThreadRequestMapper.toCreateThreadRequest(recommendation)
                val request = PostMessageWithThreadCreationRequestBO(params.message, threadCreationRequest)
                postMessageWithThreadCreationUseCase.setParams(request)
                postMessageWithThreadCreationUseCase.execute(
                    onSuccess = { response ->
                        completeSend(item, params, showLoadingDisposable, response.messageId, response.threadResponse)
                    },
                    onError = { failSend(item, params, showLoadingDisposable, it) }
                )
            } else {
                // A send without thread creation requires threadId to be non-null.
                val request = PostMessageRequestBO(params.threadId!!, params.message)
                postMessageUseCase.setParams(request)
                postMessageUseCase.execute(
                    onSuccess = { response ->
                        completeSend(item, params, showLoadingDisposable, response.data!!.id!!, null)
                    },
                    onError = {
                        failSend(item, params, showLoadingDisposable, it)
                    }
                )
            }
        }
    }

    /**
     * Identifies the pending copy by the request's threadId and, when a recommendation is present,
     * by its id.
     */
    private fun deleteLocalPendingFor(request: TextMessageSender.TextRequest, item: ConversationItem, onSuccess: () -> Unit) =
        with(request) { deleteLocalPendingMessage(threadId, recommendedViewModel?.id, item, onSuccess) }

    private fun deleteLocalPendingMessage(
        threadId: Int?,
        recommendationId: Int?,
        item: ConversationItem,
        onSuccess: () -> Unit,
    ) {
        // The pending copy is keyed by thread id or recommendation id, together with the item's
        // current position.
        val request = DeleteLocalPendingMessageRequestBO(threadId, recommendationId, item.position)
        deleteLocalPendingMessageUseCase.setParams(request)
        // Callers continue only through onSuccess, so their follow-up steps wait until the
        // deletion completes.
        deleteLocalPendingMessageUseCase.execute(onSuccess = onSuccess)
    }

    // Marks the item as loading once sending has taken two seconds, unless disposed before.
    private fun showLoadingAfterDelay(item: SendingTextItem) =
        runAfter(2L, TimeUnit.SECONDS) {
            item.status = SendingTextItem.TextStatus.LOADING
            sendingFlowSubject.onNext(Effect.ItemChanged(item))
        }

    private fun failSend(item: SendingTextItem, request: TextMessageSender.TextRequest, disposable: Disposable, error: UseCaseError) {

        // Disposing here stops a loading marker that has not fired yet from replacing ERROR with
        // LOADING later.
        disposable.dispose()
        item.status = SendingTextItem.TextStatus.ERROR

        // Saves the pending copy again with ERROR status so retryItem can find it. Observers are
        // told only after this save succeeds.
        saveLocalPendingMessage(request, item) {
            sendingFlowSubject.onNext(Effect.ItemChanged(item))
            sendingFlowSubject.onNext(Effect.Failed(error))
        }
    }

    private fun completeSend(item: SendingTextItem, request: TextMessageSender.TextRequest, disposable: Disposable, position: Int, response: ThreadResponseDTO?) {

        disposable.dispose()
        // The local pending copy is removed before any success effects are emitted.
        deleteLocalPendingFor(request, item) {

            // Only sends that create a thread return a thread response. The thread is emitted
            // before the item effects, so observers learn about the thread first.
            if (response != null) {
                val threadViewModel = threadDataMapper.mapThread(response.data!!) as ThreadViewModel
                sendingFlowSubject.onNext(Effect.ThreadLoaded(threadViewModel))
            }
            analyticsManager.trackMessageSent(MessageType.TEXT, null)
            // ItemPositioned is emitted while item.position still holds its old value. This lets
            // observers match the item by its previous position before it changes.
            sendingFlowSubject.onNext(Effect.ItemPositioned(item, position))
            item.position = position
            item.status = SendingTextItem.TextStatus.SUCCESS
            sendingFlowSubject.onNext(Effect.ItemChanged(item))
        }
    }

    private fun saveLocalPendingMessage(request: TextMessageSender.TextRequest, item: ConversationItem, onSuccess: () -> Unit) {
        // The key falls back from threadId to the recommendation id, then to 0. For example, a
        // null threadId with recommendation id 7 stores the message under 7.
        val threadId = request.threadId ?: request.recommendedViewModel?.id ?: 0
        val message = TextMessageWithDateBO(threadId, item.position, request.message, item.dateTime)
        saveLocalPendingTextMessageUseCase.setParams(message)
        saveLocalPendingTextMessageUseCase.execute(onSuccess = onSuccess)
    }

    /**
     * Deletes the stored failed copy, then sends the same text again as a new item. A null
     * threadId makes the retry create a thread from the recommendation.
     */
    override fun retryItem(message: ConversationItem, threadId: Int?, recommendationId: RecommendedViewModel?) {
        deleteLocalPendingMessage(threadId, recommendationId?.id, message) {
            // Only text items are sent again; any other item stops after its pending copy is
            // deleted.
            if (message is SendingTextItem) {
                // Carries the failed item's position so observers can tell which item is being
                // retried.
                sendingFlowSubject.onNext(Effect.RetryScheduled(message.position))
                send(TextMessageSender.TextRequest(threadId == null, message.text, threadId, recommendationId))
            }
        }
    }
}
