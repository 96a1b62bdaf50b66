/*
 * Declares what the login view reports to its presenter: email and credential edits, the login and
 * forgotten-password actions, and navigation clicks. CorePresenter binds it to a LoginView.
 */
package com.brinorel.login

import com.brinorel.core.presenter.CorePresenter

interface LoginContract {
    abstract class Presenter : CorePresenter<LoginView>() {
        abstract fun onEmailChanged(email: String)

        abstract fun onEmailsEntered(
            loginEmail: String,
            forgotEmail: String
        )

        abstract fun onCredentialsChanged(email: String, password: String)

        abstract fun onSettingsClicked()

        abstract fun onLoginButtonClicked(email: CharSequence, password: CharSequence)

        abstract fun onSendForgottenPasswordButtonClicked(email: CharSequence)

        abstract fun onCreateAccountClicked()

        abstract fun onContactSupportClicked()
    }
}
