package com.brinorel.navigation

import android.content.Context
import com.brinorel.data.model.AuthData

/**
 * Opens the welcome-back screen for a saved account.
 */
interface WelcomeNavigator {
    fun navigateToWelcomeBack(context: Context, authData: AuthData)
}
