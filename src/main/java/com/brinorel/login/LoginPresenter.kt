/*
 * Drives the login screen by validating email and password as they change and, on login, chaining
 * use cases: sign in, fetch performers, then either open performer selection or set the active
 * performer and refresh feature config before navigating to main. Each async step is registered
 * with addDisposable, and each failure hides loading and shows an alert. The credentialsInvalid
 * flag is set by the error dialogs and cleared by onCredentialsChanged. All view calls go through
 * the nullable view, so they are skipped when no view is attached.
 */
package com.brinorel.login

import com.brinorel.audio.AppLogger
import com.brinorel.image.ResourceProvider
import com.brinorel.common.base.AlertDialogModel
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.AuthenticationInvalid
import com.brinorel.core.domain.NoPerformersError
import com.brinorel.jaws.JawsConnectionManager
import com.brinorel.login.domain.LoginUseCase
import com.brinorel.login.domain.ResetPasswordUseCase
import com.brinorel.login.domain.model.LoginParams
import com.brinorel.login.validation.EmailValidator
import com.brinorel.login.validation.PasswordValidator
import com.brinorel.login2.LoginNavigator
import com.brinorel.navigation.MainNavigator
import com.brinorel.navigation.PerformerNavigator
import com.brinorel.performers.BooleanUseCase
import com.brinorel.performers.PerformerItemUseCase
import com.brinorel.performers.PerformersPageUseCase
import com.brinorel.session.UserPreferences
import com.brinorel.navigation.SettingsNavigator
import org.openapitools.client.models.PerformerDTO

internal class LoginPresenter(
    private val loginUseCase: LoginUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val getPerformersUseCase: PerformersPageUseCase,
    private val setActivePerformerUseCase: PerformerItemUseCase,
    private val featureConfigUpdateUseCase: BooleanUseCase,
    private val sharedPreferencesHelper: UserPreferences,
    private val resourceResolver: ResourceProvider,
    private val emailValidator: EmailValidator,
    private val passwordValidator: PasswordValidator,
    private val viewErrorMapper: ViewErrorMapper,
    private val mainNavigator: MainNavigator,
    private val loginNavigator: LoginNavigator,
    private val performerNavigator: PerformerNavigator,
    private val settingsNavigator: SettingsNavigator,
    private val jawsConnectionManager: JawsConnectionManager,
) : LoginContract.Presenter() {

    /**
     * Set when the invalid-credentials or no-performer dialog is shown. The next credentials edit
     * clears it, so hideCredentialsError is called once per failure.
     */
    private var credentialsInvalid = false

    /**
     * jawsConnectionManager.start() runs before the feature refresh, so it is called whether or
     * not that refresh later fails.
     */
    private fun setActivePerformer(performer: PerformerDTO) {
        setActivePerformerUseCase.updateParams(performer)
        // Navigation to main happens only after the performer is set and the feature config
        // refresh succeeds; a failed refresh hides loading and shows a mapped error.
        addDisposable(setActivePerformerUseCase.execute(
            onSuccess = {
                jawsConnectionManager.start()
                // Refresh features config
                featureConfigUpdateUseCase.updateParams(true)
                addDisposable(featureConfigUpdateUseCase.execute(onSuccess = {
                    view?.let { mainNavigator.navigateToMain(it.context) }
                }, onError = { error ->
                    view?.hideLoading()
                    view?.showAlertDialog(viewErrorMapper.map(error))
                }))
            },
            onError = { error ->
                view?.hideLoading()
                view?.showAlertDialog(viewErrorMapper.map(error))
            }
        ))
    }

    /**
     * Also marks credentials invalid, so the next email or password edit clears the error state.
     * Dismissing the dialog notifies the view.
     */
    private fun showNoPerformerDialog() {
        credentialsInvalid = true
        view?.showAlertDialog(
            AlertDialogModel(
                headerText = resourceResolver.getString(R.string.login_no_performer_found_title),
                descriptionText = resourceResolver.getString(R.string.login_no_performer_found_message),
                onDismiss = {
                    view?.onDialogDismissed()
                }
            )
        )
    }

    /**
     * Clears any loading indicator and pre-fills the email saved after the last successful
     * performer fetch, if there is one.
     */
    override fun create() {
        view?.hideLoading()
        sharedPreferencesHelper.getLastLoggedUserEmail()?.let { view?.showEmail(it) }
    }

    override fun onEmailChanged(email: String) {
        view?.setEmailValid(emailValidator.validate(email))
    }

    /**
     * The login email wins if it is valid and is copied into the login field. Otherwise validity
     * follows the forgotten-password email.
     */
    override fun onEmailsEntered(loginEmail: String, forgotEmail: String) {
        if (emailValidator.validate(loginEmail)) {
            view?.setLoginEmail(loginEmail)
            view?.setEmailValid(true)
            return
        }

        view?.setEmailValid(emailValidator.validate(forgotEmail))
    }

    override fun onCredentialsChanged(email: String, password: String) {
        if (credentialsInvalid) {
            credentialsInvalid = false
            view?.hideCredentialsError()
        }
        // Login is enabled only when both validators accept, and this is rechecked on every
        // change.
        view?.setLoginEnabled(emailValidator.validate(email) && passwordValidator.validate(password))
    }

    override fun onSettingsClicked() {
        view?.let { settingsNavigator.navigateToSettings(it.context) }
    }

    /**
     * Every error path below calls hideLoading. On success, loading stays visible through
     * navigation.
     */
    override fun onLoginButtonClicked(email: CharSequence, password: CharSequence) {
        view?.showLoading()
        loginUseCase.updateParams(LoginParams(email = email.toString(), password = password.toString()))

        // The email is saved as the last logged user only after performers load, so a failed
        // performer fetch keeps the previously stored email.
        addDisposable(
            loginUseCase.execute(
                onSuccess = {
                    getPerformersUseCase.updateParams(PerformersPageUseCase.Request(null))

                    addDisposable(getPerformersUseCase.execute(
                        onSuccess = { getPerformersResponse ->
                            sharedPreferencesHelper.setLastLoggedUserEmail(email.toString())
                            if (getPerformersResponse.performers.size > 1) { // User has more than one performer, navigate to selection screen
                                view?.let { performerNavigator.navigateToPerformerSelection(it.context) }
                            } else { // User has only one performer, set the active performer
                                // Otherwise the first performer becomes active without a selection
                                // screen, and loading stays visible until setActivePerformer
                                // navigates or reports an error.
                                val activePerformer = getPerformersResponse.performers[0]
                                setActivePerformer(activePerformer) // This will navigate the user to the main Screen
                            }
                        },
                        onError = { error ->
                            view?.hideLoading()
                            if (error is NoPerformersError) {
                                // A missing performer gets its own dialog, which also marks
                                // credentials invalid.
                                showNoPerformerDialog()
                            } else {
                                view?.showAlertDialog(viewErrorMapper.map(error))
                            }
                        }
                    ))
                },
                onError = { error ->
                    view?.hideLoading()
                    if (error is AuthenticationInvalid) {
                        // Only AuthenticationInvalid gets this dedicated dialog. Other login
                        // errors go through ViewErrorMapper.
                        val loginAlertDialog = AlertDialogModel(
                            headerText = resourceResolver.getString(R.string.login_dialog_incorrect_credentials_title),
                            descriptionText = resourceResolver.getString(R.string.login_invalid_credentials_alert_message),
                            onDismiss = {
                                view?.onDialogDismissed()
                            }
                        )
                        // Set before the dialog appears, so the next credentials edit hides the
                        // error.
                        credentialsInvalid = true
                        view?.showAlertDialog(loginAlertDialog)
                    } else {
                        view?.showAlertDialog(viewErrorMapper.map(error))
                    }
                }
            )
        )
    }

    /**
     * A blank email is logged as an error and ignored: no request is sent and the view does not
     * change. On success nothing reaches the view, and on failure loading is hidden and the mapped
     * error is shown.
     */
    override fun onSendForgottenPasswordButtonClicked(email: CharSequence) {
        if (email.isBlank()) {
            AppLogger.Logger.logError(RuntimeException("email was blank in onSendForgottenPasswordButtonClicked"))
            return
        }
        resetPasswordUseCase.updateParams(email.toString())

        addDisposable(
            resetPasswordUseCase.execute(
                onError = { error ->
                    view?.hideLoading()
                    view?.showAlertDialog(viewErrorMapper.map(error))
                }
            )
        )
    }

    /**
     * Create account goes through navigateToWelcome and contact support through
     * navigateToRegistration, both only when a view supplies the context.
     */
    override fun onCreateAccountClicked() {
        view?.let { loginNavigator.navigateToWelcome(it.context) }
    }

    override fun onContactSupportClicked() {
        view?.let { loginNavigator.navigateToRegistration(it.context) }
    }


}
