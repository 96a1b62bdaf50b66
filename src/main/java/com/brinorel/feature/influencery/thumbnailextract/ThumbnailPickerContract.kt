/*
 * Presenter operations the thumbnail picker screen calls: load a video path and extract a frame at
 * a position.
 */
package com.brinorel.feature.influencery.thumbnailextract

import com.brinorel.core.presenter.CorePresenter

class ThumbnailPickerContract {
    abstract class Presenter : CorePresenter<ThumbnailPickerView>() {
        abstract fun seekTo(position: Long)
        abstract fun loadVideo(videoPath: String)
    }
}
