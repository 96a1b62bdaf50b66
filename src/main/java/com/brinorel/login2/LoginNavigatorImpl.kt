package com.brinorel.login2

import android.content.Context
import android.content.Intent
import com.brinorel.common.BaseNavigator
import com.brinorel.login.LoginActivity

/**
 * Opens the sign-in screen, on a task of its own so that nothing of the ended session stays behind
 * it, and the web pages where an account is made and its terms are read.
 */
class LoginNavigatorImpl : BaseNavigator(), LoginNavigator {

    override fun navigateToLogin(context: Context) {
        startActivity(
            context,
            LoginActivity.createIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    override fun navigateToWelcome(context: Context) = openUrl(context, WELCOME_URL)

    override fun navigateToRegistration(context: Context) = openUrl(context, REGISTRATION_URL)

    private companion object {
        const val WELCOME_URL = "https://modelcenter.example/en/"
        const val REGISTRATION_URL = "https://app.example/mobile/terms-and-conditions?referer=mobile"
    }
}
