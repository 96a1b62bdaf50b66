/*
 * Uploads one media item to its target URL. On success it deletes the local file and, when that
 * delete succeeds, the file's whole parent directory.
 */
package com.brinorel.data.worker.loader.profilepicture

import com.brinorel.data.api.UploadContentApi
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.core.files.FileManager
import com.brinorel.work.media.MediaItemMapper
import io.reactivex.Completable

class ProfilePictureUploader internal constructor(
    private val restApi: UploadContentApi,
    private val mediaItemMapper: MediaItemMapper,
    private val fileManager: FileManager
) {

    fun upload(item: MediaItem): Completable {
        // The file is resolved when upload is called, not on subscription; if the request errors,
        // nothing is deleted.
        val file = fileManager.getFile(item.uri)
        return restApi.uploadContent(item.targetUrl, mediaItemMapper.map(item))
            .ignoreElement()
            .doOnComplete {
                if (fileManager.delete(file)) file.parentFile.deleteRecursively()
            }
    }
}
