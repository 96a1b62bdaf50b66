/*
 * Converts an Update's integer state into the matching DataLoader.UploadState for the same pack.
 * Codes 1 to 4 map to Uploading, MediaUploadSuccess, Failed and Finished, and any other code
 * throws.
 */
package com.brinorel.data.worker.loader.massmessage

import com.brinorel.config.StatusMapper
import com.brinorel.work.DataLoader
import com.brinorel.data.media.entity.MediaMassMessageItemPack

class UploadStatusMapper :
    StatusMapper<MassMessageUploadManager.Update, DataLoader.UploadState<MediaMassMessageItemPack>> {

    override fun transform(
        input: MassMessageUploadManager.Update
    ): DataLoader.UploadState<MediaMassMessageItemPack> {

        // input.state is the numeric code the upload manager derives from the work state
        return when (input.state) {
            1 -> {
                DataLoader.UploadState.Uploading(input.item)
            }
            // Example: Update(pack, 2) becomes MediaUploadSuccess(pack), while Update(pack, 0) or
            // Update(pack, 5) throws UnsupportedOperationException.
            2 -> {
                DataLoader.UploadState.MediaUploadSuccess(input.item)
            }
            3 -> {
                DataLoader.UploadState.Failed(input.item)
            }
            4 -> {
                DataLoader.UploadState.Finished(input.item)
            }
            else -> throw UnsupportedOperationException("This operation not supported for state ${input.state}")
        }
    }
}
