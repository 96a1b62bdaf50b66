package com.brinorel.feature.conversation.common

import com.brinorel.core.analytics.AnalyticsManager
import com.brinorel.core.files.FileManager
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.session.UserPreferences
import com.brinorel.work.DataLoader.UploadState
import com.brinorel.work.media.MediaItemMapper
import com.brinorel.core.domain.usecase.execute
import com.brinorel.data.api.UploadContentApi
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.feature.conversation.item.AudioMessageMapper
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.feature.conversation.item.ImageMessageMapper
import com.brinorel.feature.conversation.item.VideoMessageMapper
import com.brinorel.feature.conversation.usecase.DeleteMediaMessageUseCase
import com.brinorel.feature.conversation.usecase.EditMessageUseCase
import com.brinorel.feature.conversation.usecase.ObserveMediaLoadsUseCase
import com.brinorel.feature.conversation.usecase.SendAttachmentMessageUseCase
import com.brinorel.feature.conversation.request.DeleteLocalPendingMessageRequestBO
import com.brinorel.feature.conversation.request.ThreadMessageWithDateBO
import com.brinorel.audio.AppLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Handles the upload lifecycle of media messages within a conversation.
 *
 * This class manages:
 * - Upload requests via [UploadContentApi]
 * - Saving and deleting local pending messages
 * - Tracking analytics for media upload events
 * - Cancellation and cleanup of uploads
 * - Observing use case state changes for upload lifecycle events
 */
class MessageMediaUploader(
    /** API used for executing the actual upload requests. */
    private val uploadContentApi: UploadContentApi,

    /** Maps media items to upload and analytics values. */
    private val mediaItemMapper: MediaItemMapper,

    /** Resolves the local files of media items. */
    private val fileManager: FileManager,

    /** Tracks analytics events related to media uploads. */
    private val analyticsManager: AnalyticsManager,

    /** Observes upload state updates. */
    private val getMediaMessageUploadStatus: ObserveMediaLoadsUseCase,

    /** Saves local pending media messages. */
    private val saveLocalPendingMediaMessageUseCase: SendAttachmentMessageUseCase,

    /** Removes local pending media messages. */
    private val deleteLocalPendingMediaMessageUseCase: EditMessageUseCase,

    /** Creates [ConversationItem] instances for images. */
    private val conversationImageMapper: ImageMessageMapper,

    /** Creates [ConversationItem] instances for videos. */
    private val conversationVideoMapper: VideoMessageMapper,

    /** Creates [ConversationItem] instances for audio messages. */
    private val conversationAudioMapper: AudioMessageMapper,

    /** Provides the duration of media files. */
    private val mediaUtils: MediaFileInspector,

    /** Cancels an ongoing upload. */
    private val cancelMediaMessageUploadingUseCase: DeleteMediaMessageUseCase,

    /** User preferences for caching pending message data and retry counts. */
    private val sharedPreferencesHelper: UserPreferences,
) {
    /**
     * Holds every subscription this uploader starts; finishPending and finishIfIdle clear it once
     * no uploads are pending.
     */
    private val disposables = CompositeDisposable()
    private val uploadStatePublish = PublishSubject.create<UploadState<MediaMessageItemPack>>()
    /**
     * Counts Uploading states seen minus finished or failed ones; it starts at zero and can drop
     * below it if more end states than starts arrive.
     */
    private val pendingCount = AtomicInteger()
    /**
     * Lets upload wait until cacheItem stores the pack that carries the target URL; a latch opens
     * only once, so waitForTargetUrl replaces it before each wait.
     */
    @Volatile
    private var uploadLatch = CountDownLatch(1)

    /**
     * Cancels the upload of [param].
     */
    fun cancelUpload(param: MediaMessageItemPack) {
        // The params must be set before execute, because the use case reads them when it runs.
        cancelMediaMessageUploadingUseCase.setParams(param)
        cancelMediaMessageUploadingUseCase.execute()
    }

    /** Cache item for later use. */
    fun cacheItem(item: MediaMessageItemPack, itemId: Int) {
        // When no map is stored, data is null and nothing is put, yet null is still written back.
        val data = sharedPreferencesHelper.pendingMessageIntentionsMap
        data?.put(itemId, item)
        sharedPreferencesHelper.setPendingMessageMap(data)
        // Let upload continue
        uploadLatch.countDown()
    }

    /** Observable stream of all upload state updates. */
    val uploadStates: Observable<UploadState<MediaMessageItemPack>>
        get() = uploadStatePublish.hide()

    /**
     * Subscribes to upload state updates and routes them
     * to either success, failure, or progress handling based on type.
     */
    fun observeUploadStates() {
        disposables.add(
            getMediaMessageUploadStatus.execute(
                onNext = { state ->
                    when (state) {
                        is UploadState.Uploading -> pendingCount.incrementAndGet()
                        is UploadState.MediaUploadSuccess -> handleUploadCompleted(state)
                        is UploadState.Failed, is UploadState.Cancelled -> handleUploadFailure(state)
                        else -> {
                            // no-op
                        }
                    }
                },
            ),
        )
    }

    /**
     * Clears all disposables when no uploads are pending.
     */
    fun finishIfIdle() {
        if (pendingCount.get() == 0) {
            disposables.clear()
        }
    }

    /**
     * Uploads a given media item using the [uploadContentApi].
     *
     * Performs:
     * - Upload via API
     * - Analytics tracking
     * - Cleanup of local file and parent directory
     * - Removal of the item's retry count
     */
    fun upload(item: MediaMessageItemPack): Completable {
        // A blank target URL means the pack was not cached yet, so the calling thread blocks until
        // cacheItem provides one.
        val url = if (item.mediaItem.targetUrl.isBlank()) {
            waitForTargetUrl(item)
        } else {
            item.mediaItem.targetUrl
        }
        AppLogger.log("PostMediaMessage", "Step 3. Upload started: $item")
        // The stored retry count for this item is sent with the upload, with zero used when none
        // is stored.
        val retryItem = sharedPreferencesHelper.messageRetryCounts
            ?.firstOrNull { it.isIdEquals(item.itemId) }
        return uploadContentApi
            .uploadMessengerContent(url, retryItem?.retryCount ?: 0, mediaItemMapper.map(item.mediaItem))
            .flatMapCompletable {
                analyticsManager.trackMediaUpload(
                    mediaItemMapper.toAnalyticsType(item.mediaItem.type),
                    item.price,
                )

                val file = fileManager.getFile(item.mediaItem.uri)

                // Only temp files are removed, together with their parent folder, so user-owned
                // source files are kept.
                if (fileManager.isTempFile(file)) {
                    file.parentFile.deleteRecursively()
                    file.parentFile.delete()
                }
                val retryCount = sharedPreferencesHelper.messageRetryCounts
                if (retryCount != null) {
                    // Removes the entry matched before the upload; if there was none, remove is
                    // given null and nothing changes.
                    retryCount.remove(retryItem)
                }
                sharedPreferencesHelper.messageRetryCounts = retryCount
                AppLogger.log("PostMediaMessage", "Step 3. Upload finished: $item")
                Completable.complete()
            }
    }

    /**
     * Calls itself again after each wake-up, because a countDown for some other item can open the
     * latch before this item is cached.
     */
    private fun waitForTargetUrl(pack: MediaMessageItemPack): String {
        // Create a new one before the cache check because the latch can open only once
        val latch = CountDownLatch(1)
        uploadLatch = latch
        val data = sharedPreferencesHelper.pendingMessageIntentionsMap
        val cachedItem = data?.get(pack.itemId)
        return if (cachedItem == null) {
            // Wait until the item is cached
            // Waits with no timeout; if this item is never cached, the thread stays blocked.
            latch.await()
            return waitForTargetUrl(pack)
        } else {
            cachedItem.mediaItem.targetUrl
        }
    }

    /**
     * Returns the item ID of [state] and replaces it with the ID of the
     * cached pending-message pack, if there is one.
     */
    private fun resolveItemIdOf(state: UploadState<MediaMessageItemPack>): Int {
        // Returns the original ID, while the item in state gets the cached pack's ID, so the state
        // that is published later carries the cached ID.
        val data = sharedPreferencesHelper.pendingMessageIntentionsMap
        val oldPack = data?.get(state.pack.itemId)
        val itemId = state.pack.itemId
        oldPack?.let { state.pack.itemId = it.itemId }
        return itemId
    }

    /**
     * Decrements [pendingCount] and clears all subscriptions when no uploads remain.
     */
    private fun finishPending() {
        val pending = pendingCount.decrementAndGet()
        // Pending below one clears every subscription, including the upload-state observer, so
        // observeUploadStates must be called again for further events.
        if (pending < 1) disposables.clear()
    }

    /**
     * Removes the cached pending-message entry for [index] from shared preferences.
     */
    private fun removeCachedPack(index: Int) {
        val data = sharedPreferencesHelper.pendingMessageIntentionsMap
        data?.remove(index)
        sharedPreferencesHelper.setPendingMessageMap(data)
    }

    /**
     * Handles a failed or cancelled upload state.
     *
     * Creates an error-state [ConversationItem] for the appropriate media type,
     * saves it as a local pending message, then finishes pending tracking and
     * removes the cached pack.
     */
    private fun handleUploadFailure(state: UploadState<MediaMessageItemPack>) {
        // The original ID is taken before the swap, so removeCachedPack deletes the entry under
        // the key it was stored with.
        val itemId = resolveItemIdOf(state)
        val file = fileManager.getFile(state.pack.mediaItem.uri)
        val pendingItem = when (state.pack.mediaItem.type) {
            MediaItem.Type.IMAGE -> conversationImageMapper.createPendingImage(
                state.pack,
                file,
                ConversationItem.SendStatus.ERROR,
            )

            MediaItem.Type.VIDEO -> conversationVideoMapper.createPackItem(
                state.pack,
                file,
                ConversationItem.SendStatus.ERROR,
            )

            // The audio duration is read through the video-duration helper on the same file.
            MediaItem.Type.AUDIO -> {
                conversationAudioMapper.createPendingAudio(
                    state.pack,
                    mediaUtils.getVideoDurationMs(file),
                    file,
                    ConversationItem.SendStatus.ERROR,
                )
            }

            else -> null
        }
        // Types without a mapper save no error message, but pending tracking and cache cleanup
        // still run.
        if (pendingItem != null) {
            saveLocalPendingMediaMessageUseCase.setParams(
                ThreadMessageWithDateBO(
                    state.pack.containerId,
                    pendingItem.position,
                    pendingItem,
                    pendingItem.dateTime,
                ),
            )

            // Publishing and cache removal wait for the save to complete, so observers see the
            // failure only once the error message is stored.
            disposables.add(
                saveLocalPendingMediaMessageUseCase.execute(
                    onComplete = {
                        finishPending()
                        uploadStatePublish.onNext(state)
                        removeCachedPack(itemId)
                    },
                ),
            )
        } else {
            finishPending()
            uploadStatePublish.onNext(state)
            removeCachedPack(itemId)
        }
    }

    /**
     * Handles a finished upload state by removing the local pending message,
     * then finishing pending tracking and removing the cached pack.
     */
    private fun handleUploadCompleted(state: UploadState<MediaMessageItemPack>) {
        // The delete uses the item's current ID, before resolveItemIdOf swaps in the cached one.
        deleteLocalPendingMediaMessageUseCase.setParams(
            DeleteLocalPendingMessageRequestBO(state.pack.containerId, null, state.pack.itemId),
        )

        // The ID swap happens only after the delete completes, so the state published to observers
        // carries the cached pack's ID.
        disposables.add(
            deleteLocalPendingMediaMessageUseCase.execute(
                onComplete = {
                    finishPending()
                    val itemId = resolveItemIdOf(state)
                    uploadStatePublish.onNext(state)
                    removeCachedPack(itemId)
                },
            ),
        )
    }
}
