/*
 * Overrides LoadingView's loading methods only to delegate to its defaults.
 */
package com.brinorel.feature.welcome

import com.brinorel.common.mvp.LoadingView

interface WelcomeBackView : LoadingView {

    override fun showLoading() {
        super.showLoading()
    }

    override fun hideLoading() {
        super.hideLoading()
    }
}
