package com.brinorel.navigation

import android.content.Context

/**
 * Opens the screen where a user with several performers picks the one to act as.
 */
interface PerformerNavigator {
    fun openPerformerSelector(context: Context)

    fun navigateToPerformerSelection(context: Context) = openPerformerSelector(context)
}
