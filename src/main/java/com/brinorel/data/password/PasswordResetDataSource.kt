/*
 * Contract for requesting a password reset by email.
 */
package com.brinorel.data.password

import io.reactivex.Completable

interface PasswordResetDataSource {

    fun requestPasswordReset(email: String): Completable
}
