package com.brinorel.navigation

import android.app.Activity
import android.content.Context

/**
 * Opens the main screen and the places reached from it.
 */
interface MainNavigator {
    fun openMainScreen(context: Context)

    fun navigateToMain(context: Context) = openMainScreen(context)

    /** Opens the support login page of the web site. */
    fun openLogin(context: Context)

    fun restartApp(activity: Activity)

    fun openAppStore(context: Context)

    fun openGoogleStore(context: Context) = openAppStore(context)

    /** Opens the settings screen. */
    fun openSettings(context: Context)
}
