/*
 * Concrete manager for the "profilePicture" tag group that defines the upload request and a
 * maintenance pass over existing jobs. compressRequest always returns null, so the base class's
 * enqueue always takes the single upload path.
 */
package com.brinorel.data.worker.loader.profilepicture

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.brinorel.config.serialize
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.worker.upload.ProfilePictureUploadingWorker
import com.brinorel.core.files.FileManager
import com.brinorel.session.KeyValueStorage
import io.reactivex.Completable

class ProfilePictureWorkManager internal constructor(
    keyValueStorage: KeyValueStorage<Map<String, Int>>,
    val fileManager: FileManager
) : BaseProfilePictureWorkManager("profilePicture", keyValueStorage) {

    override fun compressRequest(item: MediaItem): Nothing? = null

    /**
     * The job waits for a connected network and gets the serialized item under key_source, the
     * same key ProfilePictureWorker reads.
     */
    override fun uploadRequest(item: MediaItem): OneTimeWorkRequest.Builder =
        OneTimeWorkRequestBuilder<ProfilePictureUploadingWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            ).setInputData(
                Data.Builder()
                    .putString("key_source", item.serialize())
                    .build()
            )

    /**
     * Blocks on the WorkInfo query when subscribed. For each job whose tags decode to an item, it
     * passes the job's state, the item's local file, fileManager and delta to isOutdated.
     */
    fun updateProgress(delta: Long): Completable = Completable.fromAction {
        WorkManager.getInstance()
            .getWorkInfosByTag("profilePicture").get().forEach { workInfo ->
                findItem(workInfo.tags)?.let {
                    val file = fileManager.getFile(it.uri)
                    isOutdated(workInfo.state, file, fileManager, delta)
                }
            }
    }
}
