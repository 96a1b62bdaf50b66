package com.brinorel.feature.mystory

import com.brinorel.base.view.LoadingView

/**
 * Loading view that the upload presenter closes after starting a post.
 */
interface UploadDialog : LoadingView {
    fun close()
}
