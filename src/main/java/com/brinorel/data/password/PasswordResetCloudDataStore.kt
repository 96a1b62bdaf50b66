/*
 * Sends a password reset request for an email address through UserServicesApi.
 */
package com.brinorel.data.password

import io.reactivex.Completable
import org.openapitools.client.api.UserServicesApi
import org.openapitools.client.models.ForgottenPasswordRequestDTO
import org.openapitools.client.models.ForgottenPasswordRequestDataDTO

class PasswordResetCloudDataStore(private val userServicesApi: UserServicesApi) {

    /**
     * Wraps the email in a data object inside the request body; the address is not checked here.
     */
    fun requestPasswordReset(email: String): Completable =
        userServicesApi.authPasswordResetPost(
            ForgottenPasswordRequestDTO(
                ForgottenPasswordRequestDataDTO(email)
            )
        )
}
