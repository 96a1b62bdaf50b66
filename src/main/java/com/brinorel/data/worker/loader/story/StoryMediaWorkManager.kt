/*
 * Builds the requests for the "story_new" story upload group: a compression request that waits
 * until the battery is not low, then an upload request that waits for a network connection. The
 * compression request gets the serialized pack as input. The upload request is given no input
 * here, so it depends on the compression output that WorkManager passes to the next request in a
 * chain. removeItem walks the group's work and drops story items that isOutdated reports as stale.
 */
package com.brinorel.data.worker.loader.story

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.data.worker.compress.story.CompressImageWorker
import com.brinorel.data.worker.compress.story.CompressVideoWorker
import com.brinorel.data.worker.upload.StoryItemUploadingWorker
import com.brinorel.config.serialize
import com.brinorel.core.files.FileManager
import com.brinorel.common.repository.story.StoryRepository
import com.brinorel.session.KeyValueStorage
import io.reactivex.Completable

class StoryMediaWorkManager(storage: KeyValueStorage<Map<String, Int>>,
                            val fileManager: FileManager,
                            private val storyRepository: StoryRepository)
    : StoryUploadManager("story_new", storage) {

    /**
     * The media type chooses the worker class. Both the video and the image worker get the same
     * battery constraint and the same "key_source_story" input.
     */
    override fun compressRequest(item: MediaStoryItemPack) = OneTimeWorkRequest.Builder(if (item.mediaItem.isVideo()) CompressVideoWorker::class.java else CompressImageWorker::class.java).apply {
        setConstraints(Constraints.Builder().apply {
            setRequiresBatteryNotLow(true)
        }.build())

        setInputData(Data.Builder()
                .putString("key_source_story", item.serialize())
                .build())
    }

    override fun uploadRequest(item: MediaStoryItemPack) = OneTimeWorkRequest.Builder(StoryItemUploadingWorker::class.java).apply {
        setConstraints(Constraints.Builder().apply {
            setRequiredNetworkType(NetworkType.CONNECTED)
        }.build())
    }

    /**
     * The work runs only on subscription. itemId is passed unchanged to isOutdated, and only packs
     * that check accepts are removed from the repository.
     */
    fun removeItem(itemId: Long): Completable = Completable.fromAction {
        // get() blocks the subscribing thread until WorkManager returns every work info tagged
        // with the group.
        val workInfos = WorkManager.getInstance().getWorkInfosByTag("story_new").get()

        workInfos.forEach {

            // find pack in tags
            extractPack(it.tags)
                    ?.let { pack ->

                        val workInfoState = it.state
                        // The file is looked up for each work item so that isOutdated can judge by
                        // the local media file as well as by the work state.
                        val inputFile = fileManager.getFile(pack.mediaItem.uri)

                        // check if work have status and upload on already started
                        if (isOutdated(workInfoState, inputFile, fileManager, itemId)) {
                            // remove item from repository
                            storyRepository.removeStoryItem(pack.itemId)
                        }
                    }
        }
    }
}
