/*
 * Retry opens the splash screen. If no view is attached or the view has no context, nothing
 * happens.
 */
package com.brinorel.feature.maintenance

import com.brinorel.navigation.SplashNavigator

class MaintenancePresenter(private val splashNavigator: SplashNavigator) : MaintenanceContract.Presenter() {

    override fun retry() {
        val currentView = view
        currentView?.context?.let {
            splashNavigator.navigateToSplash(it)
        }
    }
}
