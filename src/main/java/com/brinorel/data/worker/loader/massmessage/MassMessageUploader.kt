/*
 * Uploads one pack's media item by mapping it and sending it to the item's own targetUrl through
 * the upload API. The response value is discarded, so callers see only completion or error.
 */
package com.brinorel.data.worker.loader.massmessage

import com.brinorel.work.media.MediaItemMapper
import com.brinorel.data.api.UploadContentApi
import com.brinorel.data.media.entity.MediaMassMessageItemPack
import io.reactivex.Completable

class MassMessageUploader(
    private val uploadContentApi: UploadContentApi,
    private val mediaItemMapper: MediaItemMapper
) {

    fun uploadItem(itemPack: MediaMassMessageItemPack): Completable {
        return uploadContentApi.uploadContent(
            itemPack.mediaItem.targetUrl,
            mediaItemMapper.map(itemPack.mediaItem)
        ).ignoreElement()
    }
}
