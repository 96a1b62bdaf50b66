/*
 * Runs welcome-back login as a chain of asynchronous use cases, adding each disposable to the
 * presenter. login saves the auth data and loads the active performer. Next it subscribes to
 * pushes and clears stored auth data. Then it refreshes feature config, and with a view attached
 * it starts the connection manager and opens the main screen. If loading the performer or
 * subscribing fails, onLoginFailed revokes tokens, clears the session and auth data, and navigates
 * to login whether each step succeeds or fails. start shows a stored logout error once.
 */
package com.brinorel.feature.welcome

import com.brinorel.audio.Logger
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCaseRunner
import com.brinorel.data.model.AuthData
import com.brinorel.feature.main.MainNavigator
import com.brinorel.feature.main.session.RevokeTokensUseCase
import com.brinorel.feature.mycontent.usecase.RemoveAuthDataUseCase
import com.brinorel.feature.performer.usecase.SubscribeToPushesUseCase
import com.brinorel.jaws.JawsConnectionManager
import com.brinorel.login2.LoginNavigator
import com.brinorel.performers.BooleanUseCase
import com.brinorel.performers.PerformerListUseCase
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.session.UserPreferences

class WelcomeBackPresenter(
    private val removeAuthDataUseCase: RemoveAuthDataUseCase,
    private val revokeTokenUseCase: RevokeTokensUseCase,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val subscribeToPushesUseCase: SubscribeToPushesUseCase,
    private val featureConfigUpdateUseCase: BooleanUseCase,
    private val loginNavigator: LoginNavigator,
    private val getActivePerformerUseCaseFacade: PerformerListUseCase,
    private val mainNavigator: MainNavigator,
    private val sharedPreferencesHelper: UserPreferences,
    private val viewErrorMapper: ViewErrorMapper,
    private val jawsConnectionManager: JawsConnectionManager
) : WelcomeBackContract.Presenter() {

    /**
     * The stored error is cleared even when no view is attached, so it is shown at most once.
     */
    private fun showLogoutError() {
        sharedPreferencesHelper.logoutError?.let { error ->
            view?.showError(viewErrorMapper.map(error))
            sharedPreferencesHelper.logoutError = null
        }
    }

    /**
     * Removal runs asynchronously and its errors are only logged; the push flag is reset
     * immediately without waiting for removal.
     */
    private fun clearAuthData() {
        addDisposable(
            UseCaseExecutor.execute(
                removeAuthDataUseCase, onError = { error ->
                    Logger.error("WelcomeBackPresenter", "Error remove AuthData", error)
                }
            )
        )
        sessionPersistenceHelper.setSubscribedToPushes(false)
    }

    /**
     * Does nothing when the view is detached, since the login navigator needs the view's context.
     */
    private fun navigateToLogin() = view?.let {
        loginNavigator.navigateToLogin(it.context)
    } ?: Unit

    /**
     * The session is cleared synchronously first; navigation to login happens on both completion
     * and error of auth data removal, so a failed removal still leaves the screen.
     */
    private fun clearAuthDataAndLogout() {
        sessionPersistenceHelper.clearSession()
        addDisposable(
            UseCaseExecutor.execute(
                removeAuthDataUseCase, onComplete = { navigateToLogin() },
                onError = { error ->
                    Logger.error("WelcomeBackPresenter", "Error at clearAuthData", error)
                    navigateToLogin()
                }
            )
        )
        sessionPersistenceHelper.setSubscribedToPushes(false)
    }

    /**
     * Logout continues to clearAuthDataAndLogout whether revoking tokens succeeds or fails.
     */
    private fun revokeTokenAndNavigate() {
        addDisposable(
            UseCaseExecutor.execute(
                revokeTokenUseCase, onComplete = { clearAuthDataAndLogout() },
                onError = { error ->
                    Logger.error("WelcomeBackPresenter", "Error at revokeTokenData", error)
                    clearAuthDataAndLogout()
                }
            )
        )
    }

    private fun subscribeAndFetchPerformer() {
        addDisposable(
            UseCaseExecutor.execute(
                subscribeToPushesUseCase, onComplete = {
                    clearAuthData()
                    featureConfigUpdateUseCase.updateParams(true)
                    addDisposable(UseCaseExecutor.execute(
                        featureConfigUpdateUseCase, onComplete = {
                            view?.let {
                                jawsConnectionManager.start()
                                mainNavigator.openMainScreen(it.context)
                            }
                        }
                    ))
                },
                onError = { onLoginFailed() }
            )
        )
    }

    /**
     * Auth data is saved before the active performer is loaded; success continues to the push
     * subscription step, and failure runs onLoginFailed.
     */
    override fun login(authData: AuthData) {
        sessionPersistenceHelper.saveAuthData(authData)
        addDisposable(
            UseCaseRunner.execute(
                getActivePerformerUseCaseFacade,
                onComplete = { subscribeAndFetchPerformer() },
                onError = { onLoginFailed() }
            )
        )
    }

    /**
     * Also reached from the activity when no auth data arrived and from the change-account link;
     * loading is hidden before the revoke and logout chain starts.
     */
    override fun onLoginFailed() {
        view?.hideLoading()
        revokeTokenAndNavigate()
    }

    override fun openTerms() {
        // Uses the view's context and does nothing when no view is attached.
        view?.let { loginNavigator.navigateToRegistration(it.context) }
    }

    override fun start() {
        // The base start runs before any pending logout error is shown.
        super.start()
        showLogoutError()
    }
}
