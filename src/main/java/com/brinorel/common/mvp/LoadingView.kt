package com.brinorel.common.mvp

import com.brinorel.common.view.BaseView

/**
 * A screen that shows progress while its presenter waits for a result.
 */
interface LoadingView : BaseView {
    fun showLoading() {}

    fun hideLoading() {}

    /** The banner telling that the network can't be reached. */
    fun showNetworkMessage(visible: Boolean) {}
}
