/*
 * Uploads one story media item and, only when the server call completes, records analytics and
 * removes the local file. The response body is dropped by ignoreElement, so callers see only
 * completion or error. The cleanup sits in doOnComplete, so a failed upload leaves the file on
 * disk.
 */
package com.brinorel.data.worker.loader.story

import com.brinorel.data.api.UploadContentApi
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.core.analytics.AnalyticsManager
import com.brinorel.core.files.FileManager
import com.brinorel.work.media.MediaItemMapper
import io.reactivex.Completable

class StoryItemUploader(private val restApi: UploadContentApi,
                        private val mediaItemMapper: MediaItemMapper,
                        private val fileManager: FileManager,
                        private val analyticsManager: AnalyticsManager) {

    fun uploadItem(item: MediaStoryItemPack): Completable {
        // The file is resolved when uploadItem is called, before the returned Completable is
        // subscribed, and that same File is deleted after success.
        val file = fileManager.getFile(item.mediaItem.uri)
        return restApi.uploadContent(item.mediaItem.targetUrl, mediaItemMapper.map(item.mediaItem))
                .ignoreElement()
                // if the upload is successful, analytic data needs to be sent and previously existing compressed data should be deleted
                .doOnComplete {
                    // send analytics
                    analyticsManager.trackUpload(item.mediaItem.type, item.price)
                    // delete file
                    if (fileManager.deleteFile(file)) file.parentFile.deleteRecursively()
                }
    }
}
