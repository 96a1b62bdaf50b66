/*
 * Maps StoryUploadManager.Update numeric states to DataLoader upload states, keeping the same
 * pack.
 */
package com.brinorel.data.worker.loader.story

import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.config.StatusMapper
import com.brinorel.work.DataLoader

class UploadStatusMapper : StatusMapper<StoryUploadManager.Update, DataLoader.UploadState<MediaStoryItemPack>> {

    override fun transform(input: StoryUploadManager.Update): DataLoader.UploadState<MediaStoryItemPack> = input.item.let {
        // Only codes 1 to 4 are accepted. For example, state 2 gives MediaUploadSuccess, while 0
        // or 5 throws UnsupportedOperationException.
        when (input.state) {
            1 -> DataLoader.UploadState.Uploading(it)
            2 -> DataLoader.UploadState.MediaUploadSuccess(it)
            3 -> DataLoader.UploadState.Failed(it)
            4 -> DataLoader.UploadState.Finished(it)
            else -> throw UnsupportedOperationException("This operation not supported for state ${input.state}")
        }
    }
}
