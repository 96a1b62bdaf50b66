/*
 * Declares what the splash view calls on its presenter: launch handling, config loading, resuming
 * update checks and the dialog button actions.
 */
package com.brinorel.feature.splash

import android.content.Intent
import com.brinorel.core.presenter.CorePresenter

interface SplashContract {
    abstract class Presenter : CorePresenter<SplashView>() {
        abstract fun onActivityCreated(componentClassName: String, intent: Intent)
        abstract fun loadAppConfig()
        abstract fun routeUpdateCheck()
        abstract fun openHomeScreen()
        abstract fun openSystemSettings()
    }
}
