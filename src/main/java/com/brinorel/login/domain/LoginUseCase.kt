/*
 * Sends a password-grant token request with the trimmed e-mail. The session is saved from the
 * returned tokens only after the server answers successfully, so a failed request leaves no
 * session behind. Nothing happens until the returned Single is subscribed.
 */
package com.brinorel.login.domain

import com.brinorel.config.OAuthGrantTypeProvider
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.login.domain.model.LoginParams
import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Single
import org.openapitools.client.api.OAuth20Api
import org.openapitools.client.models.OAuthTokenRequestDTO
import org.openapitools.client.models.OAuthTokenResponseDTO

/**
 * Signs in with e-mail and password and starts the session with the tokens the server issues.
 * Wrong credentials fail with AuthenticationInvalid (HTTP 401).
 */
class LoginUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val oAuth20Api: OAuth20Api,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : SingleUseCase<LoginParams, OAuthTokenResponseDTO>(executor, errorMapper) {

    /**
     * A missing user id is saved as 0. A missing access token throws NullPointerException inside
     * doOnSuccess, and that fails the Single. The same trimmed e-mail is both sent and stored.
     */
    override fun createSingle(params: LoginParams): Single<OAuthTokenResponseDTO> =
        oAuth20Api.authOauth2TokensPost(
            OAuthTokenRequestDTO(
                OAuthGrantTypeProvider.passwordGrantType, CLIENT_ID, "",
                username = params.email.trim(), password = params.password
            )
        ).doOnSuccess { tokens ->
            sessionPersistenceHelper.saveSession(
                tokens.userId ?: 0, params.email.trim(), tokens.accessToken!!, tokens.refreshToken
            )
        }

    companion object {
        /**
         * This id goes with every token request, next to an empty client secret.
         */
        const val CLIENT_ID = "native-android"
    }
}
