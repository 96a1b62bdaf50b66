/*
 * Converts the status codes carried in Update into the DataLoader upload states the repository
 * emits.
 */
package com.brinorel.data.worker.loader.profilepicture

import com.brinorel.config.StatusMapper
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.work.DataLoader

class WorkStateMapper : StatusMapper<BaseProfilePictureWorkManager.Update, DataLoader.UploadState<MediaItem>> {

    // Maps the numeric state codes stored in Update to upload states
    override fun transform(input: BaseProfilePictureWorkManager.Update): DataLoader.UploadState<MediaItem> =
        when (input.state) {
            // Example: Update(item, 2) becomes MediaUploadSuccess(item). A code such as 0 or 4
            // throws, which fails the stream or list being mapped.
            1 -> DataLoader.UploadState.Uploading(input.item)
            2 -> DataLoader.UploadState.MediaUploadSuccess(input.item)
            3 -> DataLoader.UploadState.Failed(input.item)
            else -> throw UnsupportedOperationException("This operation not supported for state ${input.state}")
        }
}
