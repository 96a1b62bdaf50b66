package com.brinorel.navigation

import android.content.Context

/**
 * Opens the splash screen, which runs the start checks again.
 */
interface SplashNavigator {
    fun openSplash(context: Context)

    fun navigateToSplash(context: Context) = openSplash(context)
}
