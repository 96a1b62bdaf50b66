package com.brinorel.feature.splash

import com.brinorel.common.mvp.LoadingView

/**
 * SplashView is the view that displays the Splash Screen.
 */
interface SplashView : LoadingView {

    /**
     * Shows or hides the progress bar.
     */
    fun setProgressVisible(visible: Boolean)

    /**
     * Informs the view that the splash screen is ready.
     */
    fun onSplashReady()

    /**
     * Reloads the app config when refresh is true.
     */
    fun onConfigRefresh(refresh: Boolean)
}
