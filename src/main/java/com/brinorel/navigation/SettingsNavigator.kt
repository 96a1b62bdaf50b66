/*
 * Implementations supply launch; navigateToSettings only forwards to it.
 */
package com.brinorel.navigation

import android.content.Context

/**
 * Opens the settings screen.
 */
interface SettingsNavigator {
    fun launch(context: Context)

    fun navigateToSettings(context: Context) = launch(context)
}
