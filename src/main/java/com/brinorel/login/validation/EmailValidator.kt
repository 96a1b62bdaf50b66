package com.brinorel.login.validation

import android.util.Patterns

/**
 * An e-mail address is valid when it has the form name@domain.tld; surrounding spaces don't count.
 */
class EmailValidator {
    fun validate(email: CharSequence): Boolean = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
