/*
 * Contract for opening the welcome, login and registration screens from a Context.
 */
package com.brinorel.login2

import android.content.Context

interface LoginNavigator {
    fun navigateToWelcome(context: Context)
    fun navigateToLogin(context: Context)
    fun navigateToRegistration(context: Context)
}
