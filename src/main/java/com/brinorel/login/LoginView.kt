/*
 * Screen callbacks that the login presenter drives, on top of the loading indicators.
 */
package com.brinorel.login

import com.brinorel.common.mvp.LoadingView

interface LoginView : LoadingView {
    fun setEmailValid(isValid: Boolean)
    fun setLoginEnabled(isEnabled: Boolean)
    fun showEmail(email: String)
    fun hideCredentialsError()
    fun onDialogDismissed()

    fun setLoginEmail(email: String)
}
