/*
 * Implements WelcomeNavigator by starting WelcomeBackActivity with the intent from createIntent,
 * which carries the given auth data.
 */
package com.brinorel.feature.welcome

import android.content.Context
import com.brinorel.common.BaseNavigator
import com.brinorel.data.model.AuthData
import com.brinorel.navigation.WelcomeNavigator

class WelcomeBackNavigator : BaseNavigator(), WelcomeNavigator {

    override fun navigateToWelcomeBack(context: Context, authData: AuthData) {
        startActivity(context, WelcomeBackActivity.createIntent(context, authData))
    }
}
