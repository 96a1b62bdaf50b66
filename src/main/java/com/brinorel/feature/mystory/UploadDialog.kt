/*
 * Dialog contract that can close itself and toggle a progress indicator.
 */
package com.brinorel.feature.mystory

import com.brinorel.common.mvp.LoadingView

interface UploadDialog : LoadingView {
    fun close()

    fun setProgressVisible(isVisible: Boolean)
}
