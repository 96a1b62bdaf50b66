package com.brinorel.feature.conversation.common

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.brinorel.config.serialize
import com.brinorel.core.files.FileManager
import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.session.KeyValueStorage
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.worker.compress.message.CompressMessageImageWorker
import com.brinorel.data.worker.compress.message.CompressMessageVideoWorker
import com.brinorel.data.worker.loader.message.UploadStatusTracker
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject

/**
 * Schedules the compression and upload work of conversation message media through WorkManager.
 *
 * Extends [UploadStatusTracker] with the "message" work tag.
 *
 * @property fileManager Resolves the local files of media items
 * @property context Context used to get the [WorkManager] instance
 * @property repository Removes local pending messages
 */
class MessageMediaWorkManager(
    storage: KeyValueStorage<Map<String, Int>>,
    val fileManager: FileManager,
    val context: Context,
    private val repository: ConversationRepository,
) : UploadStatusTracker(
    "message",
    storage,
) {

    /**
     * Subject for broadcasting work info updates to observers.
     */
    override val statusSubject: BehaviorSubject<List<WorkInfo>> = BehaviorSubject.create()

    /**
     * Goes through all work with the message tag and removes the local pending message
     * of every item for which [shouldRemove] holds.
     *
     * @param conversationId Value passed on to [shouldRemove]
     * @return Completable that completes when all work has been checked
     */
    fun retryUploads(conversationId: Long): Completable =
        Completable.fromAction {
            // Blocks the calling thread until WorkManager returns the work list, so the
            // Completable must be subscribed off the main thread.
            val workInfos = WorkManager
                .getInstance(context)
                .getWorkInfosByTag("message")
                .get()

            // Work whose tags cannot be turned back into a pack is skipped rather than failing the
            // whole pass.
            workInfos.forEach { info ->
                val pack = packFromTags(info.tags) ?: return@forEach
                // The file is resolved from the item's URI so that shouldRemove can judge whether
                // the media still exists locally.
                val file = fileManager.getFile(pack.mediaItem.uri)

                // The conversation ID is only handed to shouldRemove; every tagged work item is
                // checked, whatever conversation it belongs to.
                if (isOutdated(info.state, file, fileManager, conversationId)) {
                    // The pending message is looked up by its container and item ID, with no
                    // second key.
                    repository.deleteLocalPendingMessage(pack.containerId, null, pack.itemId)
                }
            }
        }

    /**
     * Creates a compression work request for the given media item.
     *
     * Routes to [CompressMessageVideoWorker] for video or [CompressMessageImageWorker]
     * for image files, sets a constraint and passes the serialized item
     * via work input data.
     *
     * @param item The media item to compress
     * @return Configured [OneTimeWorkRequest.Builder] ready for enqueuing
     */
    override fun compressRequest(item: MediaMessageItemPack): OneTimeWorkRequest.Builder {
        // Any item not flagged as video goes to the image worker, including audio or unknown
        // types.
        val workerClass = if (item.mediaItem.isVideo()) {
            CompressMessageVideoWorker::class.java
        } else {
            CompressMessageImageWorker::class.java
        }

        // The whole pack is serialized under "key_source_message", so the compress worker must
        // deserialize it with the same MediaItemFactory format.
        return OneTimeWorkRequest.Builder(workerClass)
            .setConstraints(
                Constraints.Builder()
                    .setRequiresBatteryNotLow(true)
                    .build()
            )
            .setInputData(
                Data.Builder()
                    .putString(
                        "key_source_message",
                        item.serialize()
                    )
                    .build()
            )
    }

    /**
     * Creates an upload work request for the given media item.
     *
     * Uses [MessageItemUploadingWorker].
     *
     * @param item The media item to upload
     * @return Configured [OneTimeWorkRequest.Builder] ready for enqueuing
     */
    override fun uploadRequest(item: MediaMessageItemPack): OneTimeWorkRequest.Builder =
        OneTimeWorkRequest.Builder(MessageItemUploadingWorker::class.java)
}
