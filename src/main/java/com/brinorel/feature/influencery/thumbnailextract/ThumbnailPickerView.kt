package com.brinorel.feature.influencery.thumbnailextract

import com.brinorel.common.view.BaseView

interface ThumbnailPickerView : BaseView {
    fun showVideo(videoPath: String)
    /**
     * Duration in milliseconds.
     */
    fun showDuration(durationMillis: Long)
    fun returnThumbnailPath(absolutePath: String)
}
