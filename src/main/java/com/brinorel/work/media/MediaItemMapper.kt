package com.brinorel.work.media

import com.brinorel.config.AppInformation
import com.brinorel.core.files.FileManager
import com.brinorel.data.media.entity.MediaItem
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Turns a media item into the body its upload sends, and names its kind for analytics. Its factory
 * also hands it the app information, which the upload body does not need.
 */
class MediaItemMapper(
    private val fileManager: FileManager,
    @Suppress("UNUSED_PARAMETER") appInformation: AppInformation
) {

    /** The item's file as the request body, typed with the item's mime type when it has one. */
    fun map(item: MediaItem): RequestBody =
        RequestBody.create(MediaType.parse(item.mime.ifEmpty { DEFAULT_MIME }), fileManager.getFile(item.uri))

    /** The upload body of [item], under the name the highlight upload use cases give it. */
    fun mapToMediaItemDataEntity(item: MediaItem): RequestBody = map(item)

    fun toAnalyticsType(type: MediaItem.Type): String = type.value

    private companion object {
        const val DEFAULT_MIME = "application/octet-stream"
    }
}
