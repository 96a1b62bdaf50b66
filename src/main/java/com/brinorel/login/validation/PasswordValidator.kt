package com.brinorel.login.validation

/**
 * A password may be anything but empty; the server decides whether it is right.
 */
class PasswordValidator {
    fun validate(password: CharSequence): Boolean = password.isNotEmpty()
}
