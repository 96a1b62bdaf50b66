/*
 * Binds the sign-in layout to the presenter: each edit and click passes the raw field text on. The
 * presenter answers through the LoginView calls, which enable buttons, fill fields, mark errors
 * and toggle loading. The injected app information feeds only the version label. A flag given to
 * newInstance marks the hosting activity's account as blocked when the view opens.
 */
package com.brinorel.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import com.brinorel.audio.ComponentHolder
import com.brinorel.common.base.BaseActivity
import com.brinorel.common.base.BaseFragment
import com.brinorel.config.AppInformation
import com.brinorel.login.injection.LoginComponent
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.setVisible
import com.brinorel.ui.helpers.show
import kotlinx.android.synthetic.main.fragment_login.*

/**
 * The sign-in form that LoginActivity hosts: e-mail and password, the forgotten-password request
 * and the links to settings, account creation and support. The presenter decides what is valid
 * and where a sign-in leads.
 */
class LoginFragment : BaseFragment<LoginContract.Presenter>(), LoginView {

    lateinit var appInformation: AppInformation

    // The cast throws ClassCastException unless the held component implements LoginComponent.
    override fun injectDependencies() {
        (ComponentHolder.component as LoginComponent).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A version name of 2.3.1 with code 45 becomes "2.3.1 (45)" inside the version string
        // resource.
        tvVersionNumber.text = getString(
            R.string.version, "${appInformation.getVersionName()} (${appInformation.getVersionCode()})"
        )
        // Each credentials field reports both values and reads the other field's current text, so
        // the presenter always judges the pair together.
        etEmail.doAfterTextChanged { presenter.onCredentialsChanged(it.toString(), etPassword.text.toString()) }
        etPassword.doAfterTextChanged { presenter.onCredentialsChanged(etEmail.text.toString(), it.toString()) }
        etForgotEmail.doAfterTextChanged { presenter.onEmailChanged(it.toString()) }
        btnLogin.setOnClickListener { presenter.onLoginButtonClicked(etEmail.text, etPassword.text) }
        // The link toggles the reset panel and hands the presenter both addresses, the sign-in one
        // and the reset one.
        tvForgotPassword.setOnClickListener {
            llForgotPassword.setVisible(!llForgotPassword.isShown)
            presenter.onEmailsEntered(etEmail.text.toString(), etForgotEmail.text.toString())
        }
        btnSendForgottenPassword.setOnClickListener {
            presenter.onSendForgottenPasswordButtonClicked(etForgotEmail.text)
            llForgotPassword.hide()
        }
        tvSettings.setOnClickListener { presenter.onSettingsClicked() }
        tvCreateAccount.setOnClickListener { presenter.onCreateAccountClicked() }
        tvContactSupport.setOnClickListener { presenter.onContactSupportClicked() }
        // requireArguments throws IllegalStateException when the fragment was not made through
        // newInstance. The blocked state is set only when the host is a BaseActivity.
        if (requireArguments().getBoolean(ARG_SHOW_ACCOUNT_BLOCKED)) {
            (activity as? BaseActivity)?.setAccountBlocked(true)
        }
    }

    // Only the reset request button follows the e-mail check; the sign-in button is driven by
    // setLoginEnabled.
    override fun setEmailValid(isValid: Boolean) {
        btnSendForgottenPassword.isEnabled = isValid
    }

    override fun setLoginEnabled(isEnabled: Boolean) {
        btnLogin.isEnabled = isEnabled
    }

    override fun showEmail(email: String) = etEmail.setText(email)

    override fun setLoginEmail(email: String) = etForgotEmail.setText(email)

    override fun hideCredentialsError() {
        etEmail.error = null
        etPassword.error = null
    }

    /** After the wrong-credentials dialog the fields stay marked until they are edited. */
    override fun onDialogDismissed() {
        // Only the password field gets the mark, while hideCredentialsError clears both fields.
        etPassword.error = getString(R.string.login_invalid_credentials_alert_message)
    }

    // The sign-in button is disabled while loading so a second request cannot start. hideLoading
    // re-enables it whatever setLoginEnabled last set.
    override fun showLoading() {
        pbLoading.show()
        btnLogin.isEnabled = false
    }

    override fun hideLoading() {
        pbLoading.hide()
        btnLogin.isEnabled = true
    }

    companion object {
        private const val ARG_SHOW_ACCOUNT_BLOCKED = "ARG_SHOW_ACCOUNT_BLOCKED"

        /**
         * This is the only place the blocked flag is put into the arguments that onViewCreated
         * reads.
         */
        fun newInstance(showAccountBlocked: Boolean) = LoginFragment().apply {
            arguments = bundleOf(ARG_SHOW_ACCOUNT_BLOCKED to showAccountBlocked)
        }
    }
}
