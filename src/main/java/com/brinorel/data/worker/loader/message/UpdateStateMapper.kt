/*
 * Turns the integer state of a tracker update into the matching DataLoader upload state, keeping
 * the same item.
 */
package com.brinorel.data.worker.loader.message

import com.brinorel.config.StatusMapper
import com.brinorel.work.DataLoader
import com.brinorel.data.media.entity.MediaMessageItemPack

class UpdateStateMapper : StatusMapper<UploadStatusTracker.StatusUpdate, DataLoader.UploadState<MediaMessageItemPack>> {

    /**
     * Codes 1 to 4 map to uploading, media success, failed and finished. Any other code, for
     * example 0, throws UnsupportedOperationException.
     */
    override fun transform(input: UploadStatusTracker.StatusUpdate): DataLoader.UploadState<MediaMessageItemPack> = when (input.state) {
        1 -> DataLoader.UploadState.Uploading(input.item)
        2 -> DataLoader.UploadState.MediaUploadSuccess(input.item)
        3 -> DataLoader.UploadState.Failed(input.item)
        4 -> DataLoader.UploadState.Finished(input.item)
        else -> throw UnsupportedOperationException("This operation not supported for state ${input.state}")
    }
}
