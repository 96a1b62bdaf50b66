package com.brinorel.common.mvp

import com.brinorel.common.view.BaseView

/**
 * A screen that shows progress while its presenter waits for a result.
 */
interface LoadingView : BaseView {
    fun showLoading() {}

    fun hideLoading() {}

    fun setLoadingVisible(loading: Boolean) = if (loading) showLoading() else hideLoading()

    /** Told when the loading indicator appears, and when the user asks to try again. */
    fun onShowLoading() {}

    fun onRetry() {}

    /** The banner telling that the network can't be reached. */
    fun showNetworkMessage(visible: Boolean) {}
}
