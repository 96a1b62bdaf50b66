/*
 * E-mail and password for one sign-in; LoginUseCase trims the e-mail.
 */
package com.brinorel.login.domain.model

data class LoginParams(
    val email: String,
    val password: String
)
