/*
 * Uploads highlight media, then deletes the local copy.
 */
package com.brinorel.data.worker.loader.highlight

import com.brinorel.core.files.FileManager
import com.brinorel.work.media.MediaItemMapper
import com.brinorel.data.api.UploadContentApi
import com.brinorel.data.media.entity.MediaMessageItemPack
import io.reactivex.Completable

class HighlightUploader(
    private val restApi: UploadContentApi,
    private val mediaItemMapper: MediaItemMapper,
    private val fileManager: FileManager
) {

    fun upload(item: MediaMessageItemPack): Completable {

        // Resolved eagerly when upload is called, not on subscription.
        val file = fileManager.getFile(item.mediaItem.uri)

        return restApi.uploadContent(item.mediaItem.targetUrl, mediaItemMapper.map(item.mediaItem)).ignoreElement()
            .doOnComplete {
                // Runs only after a successful upload. The parent directory is removed only when
                // the file itself was deleted, and an upload error leaves both on disk.
                if (fileManager.delete(file)) {
                    file.parentFile.deleteRecursively()
                }
            }
    }

}
