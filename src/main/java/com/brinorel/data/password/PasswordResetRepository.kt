/*
 * Passes password reset requests to PasswordResetCloudDataStore unchanged.
 */
package com.brinorel.data.password

import io.reactivex.Completable

class PasswordResetRepository(private val userCloudDataStore: PasswordResetCloudDataStore) : PasswordResetDataSource {

    override fun requestPasswordReset(email: String): Completable = userCloudDataStore.requestPasswordReset(email)
}
