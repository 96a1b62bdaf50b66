/*
 * Opens the splash screen by building the splash activity's intent and passing it to the base
 * navigation helper.
 */
package com.brinorel.feature.splash

import android.content.Context
import com.brinorel.common.BaseNavigator
import com.brinorel.navigation.SplashNavigator

class SplashStarter : BaseNavigator(), SplashNavigator {
    override fun openSplash(context: Context) {
        val intent = SplashActivity.newIntent(context)
        navigate(context, intent)
    }
}
