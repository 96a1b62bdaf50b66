/*
 * Sends audio, image and video messages into a conversation. A local item is created and saved as
 * pending, then an upload token is requested, creating the thread first when needed. Once the
 * token arrives, the pending copy is re-keyed to the backend message id, and the file is either
 * handed to the media uploader's cache or posted directly. currentMessage is shared state between
 * sendMedia, onTokenReceived and notifyThreadUpdated, and a non-null value selects the cache path.
 * Progress and failures go out as Effects on one subject, merged with upload states, and retry
 * counts persist in user preferences keyed by message position.
 */
package com.brinorel.feature.conversation.common.messagesender

import com.brinorel.image.ResourceProvider
import com.brinorel.audio.AppLogger
import com.brinorel.core.domain.UnknownError
import com.brinorel.core.domain.UseCaseError
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.model.MediaMessageRetryCount
import com.brinorel.feature.conversation.common.LocalIdGenerator
import com.brinorel.feature.conversation.common.MessageMediaUploader
import com.brinorel.feature.conversation.item.AudioMessageMapper
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.feature.conversation.item.CreateThreadRequestMapper
import com.brinorel.feature.conversation.item.ImageMessageMapper
import com.brinorel.feature.conversation.item.MessageItem.MediaType
import com.brinorel.feature.conversation.item.MessageItem.SendStatus
import com.brinorel.feature.conversation.item.PricedMediaItem
import com.brinorel.feature.conversation.item.UploadTokenTypeMapper
import com.brinorel.feature.conversation.item.VideoMessageMapper
import com.brinorel.feature.conversation.request.DeleteLocalPendingMessageRequestBO
import com.brinorel.feature.conversation.request.PostMediaMessageInitialRequestBO
import com.brinorel.feature.conversation.request.PostMediaMessageRequestBO
import com.brinorel.feature.conversation.request.PostMediaMessageWithThreadCreationInitialRequestBO
import com.brinorel.feature.conversation.request.StartProcessingMediaMessageBO
import com.brinorel.feature.conversation.request.ThreadMessageWithDateBO
import com.brinorel.feature.conversation.usecase.CreateThreadWithUploadTokenUseCase
import com.brinorel.feature.conversation.usecase.EditMessageUseCase
import com.brinorel.feature.conversation.usecase.GetUploadTokenUseCase
import com.brinorel.feature.conversation.usecase.SaveMediaMessageUseCase
import com.brinorel.feature.conversation.usecase.SaveMediaPlaceholderUseCase
import com.brinorel.feature.conversation.usecase.SendAttachmentMessageUseCase
import com.brinorel.modelcenter.R
import com.brinorel.config.toMediaItem
import com.brinorel.feature.conversation.common.messagesender.MediaMessageSender.MediaRequest
import com.brinorel.core.domain.usecase.execute
import com.brinorel.session.UserPreferences
import com.brinorel.work.DataLoader.UploadState
import com.brinorel.data.mapper.ThreadMapper
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.IOException
import javax.inject.Inject
import org.openapitools.client.models.GetUploadTokenRequestDataDTO
import org.openapitools.client.models.MediaUploadTokenDTO
import org.openapitools.client.models.PerformerPricingCreditDTO

class MessageSenderImpl @Inject constructor(
    private val tempIdGenerator: LocalIdGenerator,
    private val mediaTypeMapper: UploadTokenTypeMapper,
    private val postMediaMessageInitialUseCase: GetUploadTokenUseCase,
    private val postMediaMessageUseCase: SaveMediaMessageUseCase,
    private val postMediaMessageWithThreadCreationInitialUseCase: CreateThreadWithUploadTokenUseCase,
    private val saveLocalPendingMediaMessageUseCase: SendAttachmentMessageUseCase,
    private val deleteLocalPendingMessageUseCase: EditMessageUseCase,
    private val conversationImageMapper: ImageMessageMapper,
    private val conversationVideoMapper: VideoMessageMapper,
    private val conversationAudioMapper: AudioMessageMapper,
    private val messageMediaManager: MessageMediaUploader,
    private val startConvertingMediaMessageUseCase: SaveMediaPlaceholderUseCase,
    private val sharedPreferencesHelper: UserPreferences,
    private val resourceResolver: ResourceProvider,
    private val createThreadRequestMapper: CreateThreadRequestMapper,
    private val threadDataMapper: ThreadMapper,
    private val messageSenderRequestValidator: MessageSenderRequestValidator
) : MediaMessageSender {

    /**
     * Holds the item created by sendMedia while its file is being processed. onTokenReceived
     * caches the upload under this item's position and then clears it. notifyThreadUpdated clears
     * it and cancels its upload. While it is null, a received token is posted through
     * postMediaMessageUseCase instead.
     */
    private var currentMessage: ConversationItem? = null

    /**
     * Only observeEffects adds to this container, and reset clears it.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject replays nothing, so effects emitted before observeEffects subscribes are
     * lost to that subscriber.
     */
    private val sendingFlowSubject: PublishSubject<MessageSenderBase.Effect> = PublishSubject.create()

    /**
     * Removes the stored entry whose id matches the message position and returns its count plus
     * one: a stored count of 2 yields 3. With no matching entry, or no stored set at all, it
     * returns 0. The set is assigned back to preferences after the removal.
     */
    private fun popRetryCount(message: ConversationItem): Int {
        val retrySet = sharedPreferencesHelper.messageRetryCounts
        val retryCount = retrySet?.let { set ->
            set.find { it.isIdEquals(message.position) }?.let { existingEntry ->
                val retryCount = existingEntry.retryCount + 1
                set.remove(existingEntry)
                retryCount
            }
        } ?: 0
        sharedPreferencesHelper.messageRetryCounts = retrySet
        return retryCount
    }

    /**
     * The steps run in order. notifyThreadUpdated first drops and cancels any pending sendMedia
     * item, then Failed is emitted. Local image, video and audio items are marked ERROR, and the
     * item is re-saved as pending. StateChanged(ERROR) is emitted only after that save completes.
     */
    private fun errorOccurred(
        item: ConversationItem,
        request: MediaRequest,
        failure: UseCaseError
    ) {
        notifyThreadUpdated(request.threadId, request.recommendedViewModel)
        sendingFlowSubject.onNext(MessageSenderBase.Effect.Failed(failure))
        when (item) {
            is ConversationItem.ImageMediaItem.LocalImageItem -> item.status = SendStatus.ERROR
            is ConversationItem.VideoMediaItem.LocalVideoItem -> item.status = SendStatus.ERROR
            is ConversationItem.AudioMediaItem.LocalAudioItem -> item.status = SendStatus.ERROR
            else -> Unit
        }
        saveMessage(request, item) {
            sendingFlowSubject.onNext(MessageSenderBase.Effect.StateChanged(item.position, SendStatus.ERROR))
        }
    }

    private fun saveMessage(request: MediaRequest, item: ConversationItem, onSaved: () -> Unit) {
        // The thread id is taken from the recommended view model first, then from the request, and
        // falls back to 0 when both are null.
        val threadId = request.recommendedViewModel?.threadId ?: request.threadId ?: 0
        val param = ThreadMessageWithDateBO(threadId, item.position, item, item.dateTime)
        saveLocalPendingMediaMessageUseCase.updateParams(param)
        // onSaved runs only on completion, and callers chain their next step inside it.
        saveLocalPendingMediaMessageUseCase.execute(onComplete = onSaved)
    }


    /**
     * Adds an entry keyed by the item's current local position, with backend id 0 and the given
     * count. If preferences hold no set, nothing is stored.
     */
    private fun pushRetryCount(
        message: ConversationItem,
        retryCount: Int
    ) {
        val set = sharedPreferencesHelper.messageRetryCounts
        set?.add(MediaMessageRetryCount(message.position, 0, retryCount))
        sharedPreferencesHelper.messageRetryCounts = set
    }

    /**
     * The pending copy is deleted while the item still has its local position, because deletion
     * matches on item.position. Only then are the retry entry and the position switched to the
     * backend id and the item saved again under that id. The branch inside runs after that save
     * completes.
     */
    private fun onTokenReceived(
        request: MediaRequest,
        uploadTokenData: MediaUploadTokenDTO,
        item: ConversationItem,
        mediaType: GetUploadTokenRequestDataDTO.Type
    ) {
        deleteMessage(request, item) {
            // The token must carry a messageId; a missing one throws here.
            val backendId = uploadTokenData.messageId!!
            updateRetryMessageId(item, backendId)
            // ItemPositioned is emitted before item.position changes, so observers still see the
            // old local position on the item alongside the new backend id.
            sendingFlowSubject.onNext(MessageSenderBase.Effect.ItemPositioned(item, backendId))
            item.position = backendId
            saveMessage(request, item) {
                messageMediaManager.observeUploadStates()
                // A non-null currentMessage means sendMedia ran first for this file. The upload is
                // then queued in the uploader cache under that item's position instead of being
                // posted.
                if (currentMessage != null) {
                    val mediaItem = request.content.toMediaItem(mediaType).apply {
                        targetUrl = uploadTokenData.uploadUrl!!
                    }
                    // threadId is dereferenced with !!, so the thread-creation path must have
                    // filled params.threadId before reaching here.
                    val mediaItemPack = MediaMessageItemPack(
                        mediaItem,
                        request.threadId!!,
                        uploadTokenData.messageId!!,
                        request.price
                    )
                    messageMediaManager.cacheItem(mediaItemPack, currentMessage!!.position)
                    currentMessage = null
                } else {
                    // With no sendMedia item, the message is posted directly, carrying the token's
                    // message id and upload URL.
                    val params = PostMediaMessageRequestBO(
                        request.threadId!!,
                        mediaType,
                        request.content,
                        request.price,
                        messageId = uploadTokenData.messageId!!,
                        uploadUrl = uploadTokenData.uploadUrl!!
                    )
                    postMediaMessageUseCase.updateParams(params)
                    postMediaMessageUseCase.execute()
                }
            }
        }
    }

    /**
     * Lookup uses the item's current position, so this must run before item.position is replaced
     * with the backend id.
     */
    private fun updateRetryMessageId(message: ConversationItem, backendId: Int) {
        val retrySet = sharedPreferencesHelper.messageRetryCounts
        retrySet?.find { it.isIdEquals(message.position) }?.apply { this.backendId = backendId }
        sharedPreferencesHelper.messageRetryCounts = retrySet
    }

    /**
     * Each mapper call draws a new id from tempIdGenerator, so every call builds a distinct item
     * even for the same file.
     */
    private fun createMessage(
        file: File,
        mediaType: MediaType,
        price: Double,
        creditType: PerformerPricingCreditDTO?
    ): ConversationItem {
        val message: ConversationItem = when (mediaType) {
            MediaType.AUDIO -> conversationAudioMapper.createSendingAudio(file, price, creditType, tempIdGenerator.nextId())
            MediaType.IMAGE -> conversationImageMapper.createSendingImage(file, price, creditType, tempIdGenerator.nextId())
            MediaType.VIDEO -> conversationVideoMapper.createSendingItem(file, price, creditType, tempIdGenerator.nextId())
        }
        return message
    }

    private fun deleteMessage(
        request: MediaRequest,
        item: ConversationItem,
        onDeleted: () -> Unit
    ) {
        deleteLocalMessage(request.threadId, request.recommendedViewModel?.threadId, item, onDeleted)
    }

    /**
     * The delete request always uses the item's current position as messageId, together with
     * whichever thread and recommendation ids are given.
     */
    private fun deleteLocalMessage(
        threadId: Int?,
        recommendationId: Int?,
        item: ConversationItem,
        onDeleted: () -> Unit
    ) {
        deleteLocalPendingMessageUseCase.updateParams(
            DeleteLocalPendingMessageRequestBO(
                threadId = threadId,
                recommendationId = recommendationId,
                messageId = item.position
            )
        )
        deleteLocalPendingMessageUseCase.execute(onComplete = onDeleted)
    }

    /**
     * Does nothing when no sendMedia item is pending. currentMessage is cleared before the
     * asynchronous delete, so a repeated call returns early. After the delete, a priced item's
     * upload is cancelled with an empty target URL and price 0.0. This happens only if a thread id
     * resolves, with threadId preferred over the recommended view model's.
     */
    override fun notifyThreadUpdated(threadId: Int?, recommendedViewModel: RecommendedViewModel?) {
        val item = currentMessage ?: return
        currentMessage = null
        deleteLocalMessage(threadId, recommendedViewModel?.threadId, item) {
            if (item is PricedMediaItem) {
                val type = item.file2.toMediaItem(mediaTypeMapper.toUploadTokenType(item.getMediaType())).apply { targetUrl = "" }
                (threadId ?: recommendedViewModel?.threadId)?.let { threadId ->
                    messageMediaManager.cancelUpload(
                        MediaMessageItemPack(
                            type,
                            threadId,
                            item.position,
                            0.0,
                            item.creditType
                        )
                    )
                }
            }
        }
    }

    /**
     * Validation failure is logged, reported as Failed wrapped in UnknownError, and ends the call
     * before any item is created.
     */
    override fun send(params: MediaRequest) {
        try {
            messageSenderRequestValidator.validateMediaRequest(params)
        } catch (e: MessageSenderRequestValidator.ValidationException) {
            AppLogger.error("TextMessageSender", e)
            sendingFlowSubject.onNext(MessageSenderBase.Effect.Failed(UnknownError(e)))
            return
        }
        val uploadTokenType = mediaTypeMapper.toUploadTokenType(params.mediaType)
        val localItem = createMessage(params.content, params.mediaType, params.price, params.creditType)
        // Everything after the local save runs in its completion callback. In order: the retry
        // count is recorded, ItemLoaded is emitted, then the upload token is requested.
        saveMessage(params, localItem) {
            pushRetryCount(localItem, params.retryCount)
            sendingFlowSubject.onNext(MessageSenderBase.Effect.ItemLoaded(localItem))
            if (params.withThreadCreation) {
                // The thread-creation path requires recommendedViewModel, because it is
                // dereferenced with !! here.
                val createThreadRequest = createThreadRequestMapper.toCreateThreadRequest(params.recommendedViewModel!!)
                val param = PostMediaMessageWithThreadCreationInitialRequestBO(
                    createThreadRequest,
                    uploadTokenType,
                    localItem,
                    params.content,
                    params.price
                )
                postMediaMessageWithThreadCreationInitialUseCase.updateParams(param)
                postMediaMessageWithThreadCreationInitialUseCase.execute(onSuccess = { createThreadPackage ->
                    val thread = threadDataMapper.mapThread(createThreadPackage.threadResponse.data!!) as ThreadViewModel
                    sendingFlowSubject.onNext(MessageSenderBase.Effect.ThreadLoaded(thread))

                    params.threadId = createThreadPackage.threadResponse.data?.id
                    onTokenReceived(params, createThreadPackage.uploadTokenResponse.data!!, localItem, uploadTokenType)
                }, onError = {
                    errorOccurred(localItem, params, it)
                })
            } else {
                // Without thread creation, threadId must already be set. The price is narrowed to
                // Float for the token request.
                val param = PostMediaMessageInitialRequestBO(params.threadId!!, uploadTokenType, params.price.toFloat())
                postMediaMessageInitialUseCase.updateParams(param)
                postMediaMessageInitialUseCase.execute(onSuccess = {
                    onTokenReceived(params, it.data!!, localItem, uploadTokenType)
                }, onError = {
                    errorOccurred(localItem, params, it)
                })
            }
        }
    }

    /**
     * Each call adds two more subscriptions. Repeated calls without reset therefore deliver every
     * effect more than once.
     */
    override fun observeEffects(onNext: (MessageSenderBase.Effect) -> Unit) {
        sendingFlowSubject.subscribe(onNext).addTo(disposables)
        // Upload success becomes StateChanged(UPLOADED). Upload failure becomes a Failed effect
        // with a localized description followed by StateChanged(ERROR). Both are keyed by the
        // pack's itemId, and other upload states are ignored.
        messageMediaManager.uploadStates.subscribe { uploadState ->
            when (uploadState) {
                is UploadState.MediaUploadSuccess -> sendingFlowSubject.onNext(
                    MessageSenderBase.Effect.StateChanged(
                        uploadState.pack.itemId,
                        SendStatus.UPLOADED
                    )
                )
                is UploadState.Failed -> {
                    val description = resourceResolver.getString(R.string.message_upload_failed_description)
                    sendingFlowSubject.onNext(MessageSenderBase.Effect.Failed(UseCaseError(IOException(), description)))
                    sendingFlowSubject.onNext(MessageSenderBase.Effect.StateChanged(uploadState.pack.itemId, SendStatus.ERROR))
                }
                else -> Unit
            }
        }.addTo(disposables)
    }


    override fun reset() {
        // clear disposes the current subscriptions but keeps the container usable, so
        // observeEffects can subscribe again afterwards.
        disposables.clear()
        messageMediaManager.finishIfIdle()
    }

    /**
     * Starts processing the file on its own, before any token exists. The item stored in
     * currentMessage is what later routes the token into the cache branch.
     */
    override fun sendMedia(
        threadId: Int?,
        recommendedViewModel: RecommendedViewModel?,
        creditType: PerformerPricingCreditDTO?,
        file: File,
        mediaType: MediaType
    ) {
        // Any previous pending item is dropped first. When no thread id resolves, nothing starts
        // and currentMessage stays null, so the next token is posted directly.
        currentMessage = null
        (threadId ?: recommendedViewModel?.threadId)?.let { id ->
            val item = createMessage(file, mediaType, 0.0, creditType)
            currentMessage = item
            val uploadType = mediaTypeMapper.toUploadTokenType(mediaType)
            val searchId = item.position

            val param = StartProcessingMediaMessageBO(id, uploadType, file, searchId)
            startConvertingMediaMessageUseCase.updateParams(param)
            startConvertingMediaMessageUseCase.execute()
        }
    }

    /**
     * Only priced media items are retried; other items are ignored. The failed local copy is
     * deleted first, then RetryScheduled is emitted. Then the stored retry count is taken: a
     * stored 1 is sent as 2, and none is sent as 0.
     */
    override fun retryItem(
        message: ConversationItem,
        threadId: Int?,
        recommendedViewModel: RecommendedViewModel?
    ) {
        when (message) {
            is PricedMediaItem -> deleteLocalMessage(threadId, recommendedViewModel?.threadId, message) {
                sendingFlowSubject.onNext(MessageSenderBase.Effect.RetryScheduled(message.position))
                val retryCount = popRetryCount(message)
                // sendMedia runs before send so currentMessage is set when the token arrives and
                // the upload goes through the cache branch.
                sendMedia(threadId, recommendedViewModel, message.creditType, message.file2, message.getMediaType())
                send(
                    MediaRequest(
                        withThreadCreation = threadId == null,
                        content = message.file2,
                        mediaType = message.getMediaType(),
                        price = message.price,
                        creditType = message.creditType,
                        threadId = threadId,
                        recommendedViewModel = recommendedViewModel,
                        retryCount = retryCount
                    )
                )
            }
            else -> Unit
        }
    }
}
