/*
 * Schedules and tracks highlight media work on a status tracker keyed by the "highlight" tag.
 * compressRequest picks an image or video compression worker and hands it the serialized pack.
 * uploadRequest builds the network-bound upload step. removeOutdated scans tagged work and deletes
 * local highlights whose uploads are stale. The input key written here is the one HighlightWorker
 * reads.
 */
package com.brinorel.data.worker.loader.highlight

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.brinorel.config.serialize
import com.brinorel.data.highlights.HighlightRepository
import com.brinorel.core.files.FileManager
import com.brinorel.session.KeyValueStorage
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.worker.compress.highlight.CompressHighlightItemImageWorker
import com.brinorel.data.worker.compress.highlight.CompressHighlightItemVideoWorker
import com.brinorel.data.worker.loader.message.UploadStatusTracker
import com.brinorel.data.worker.upload.HighlightItemUploadingWorker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class HighlightItemMediaWorkManager(
    storage: KeyValueStorage<Map<String, @JvmSuppressWildcards Int>>,
    val fileManager: FileManager,
    private val highlightRepository: HighlightRepository
) : UploadStatusTracker("highlight", storage) {

    /**
     * Replays the latest WorkInfo list to each new subscriber, and holds nothing until a first
     * list is pushed.
     */
    override val statusSubject: BehaviorSubject<List<WorkInfo>> = BehaviorSubject.create()


    // Removes the highlight containers whose uploads are outdated.
    fun removeOutdated(time: Long): Completable {

        // The lookup is deferred until subscription and blocks on the WorkManager future. media is
        // checked for null first, so the outdated test never dereferences a missing pack.
        val workerInfo =
            Observable.fromCallable {
                WorkManager.getInstance()
                    .getWorkInfosByTag("highlight").get()
                    .map { x -> packFromTags(x.tags) to x }
                    .filter { (media, workInfo) ->
                        media != null
                                && isOutdated(workInfo.state, fileManager.getFile(media.mediaItem.uri), fileManager, time)
                    }
                    .mapNotNull { pair -> pair.first }
            }

        return workerInfo
            .flatMap { Observable.fromIterable(it) }
            .flatMap { media ->
                Completable.fromAction { highlightRepository.removeLocalHighlight(media.containerId) }
                    .onErrorComplete()
                    .toObservable<Nothing>()
            }
            .toList().ignoreElement()


    }

    override fun compressRequest(item: MediaMessageItemPack): OneTimeWorkRequest.Builder {
        // A pack whose item reports isVideo goes to the video compressor. Every other item goes to
        // the image compressor.
        return OneTimeWorkRequest.Builder(when {
            item.mediaItem.isVideo() -> CompressHighlightItemVideoWorker::class.java
            else -> CompressHighlightItemImageWorker::class.java
        })
            .setConstraints(Constraints.Builder().setRequiresBatteryNotLow(true).build())
            .setInputData(
                Data.Builder().putString("key_source_highlight", item.serialize()).build()
            )
    }

    /**
     * Sets no input data of its own, only the requirement of a connected network.
     */
    override fun uploadRequest(item: MediaMessageItemPack): OneTimeWorkRequest.Builder {
        return OneTimeWorkRequest.Builder(HighlightItemUploadingWorker::class.java)
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
    }

}
