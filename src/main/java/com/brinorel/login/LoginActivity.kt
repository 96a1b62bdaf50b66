/*
 * Hosts the login screen. createIntent stores whether to show the account-blocked message as an
 * intent extra, and onCreate inflates the layout and, on first creation, passes that flag to a new
 * LoginFragment.
 */
package com.brinorel.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brinorel.common.base.BaseActivity

class LoginActivity : BaseActivity() {

    companion object Launcher {
        fun createIntent(
            context: Context,
            showAccountBlockedMessage: Boolean = false
        ): Intent {
            return Intent(context, LoginActivity::class.java)
                .putExtra("ARG_SHOW_ACCOUNT_BLOCKED", showAccountBlockedMessage)
        }
    }

    override fun setAccountBlocked(blocked: Boolean) {
        showAccountBlocked(blocked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Skipped on recreation because the fragment manager restores the existing fragment, and
        // replacing it would discard its state.
        if (savedInstanceState == null) {
            showLoginFragment()
        }
    }

    private fun showLoginFragment() {
        val showAccountBlocked = readAccountBlockedArg()
        val loginFragment = LoginFragment.newInstance(showAccountBlocked)
        supportFragmentManager.beginTransaction()
            .replace(R.id.flLoginFragmentContainer, loginFragment)
            .commit()
    }

    /**
     * Falls back to false when the extra is absent, as for an Intent built without createIntent.
     */
    private fun readAccountBlockedArg(): Boolean = intent.getBooleanExtra("ARG_SHOW_ACCOUNT_BLOCKED", false)

}
