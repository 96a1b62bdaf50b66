/*
 * Declares the actions the welcome-back screen asks of its presenter: login, failure or account
 * change, and terms.
 */
package com.brinorel.feature.welcome

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.data.model.AuthData

interface WelcomeBackContract {

    abstract class Presenter : CorePresenter<WelcomeBackView>() {
        abstract fun login(authData: AuthData)

        abstract fun onLoginFailed()

        abstract fun openTerms()
    }
}
