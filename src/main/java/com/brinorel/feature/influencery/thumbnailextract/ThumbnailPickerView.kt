/*
 * Callbacks the picker presenter uses to show the video and its length, and to return the
 * thumbnail path.
 */
package com.brinorel.feature.influencery.thumbnailextract

import com.brinorel.common.mvp.LoadingView

interface ThumbnailPickerView : LoadingView {
    fun showVideo(videoPath: String)
    fun showDuration(durationMillis: Long)
    fun returnThumbnailPath(absolutePath: String)
}
