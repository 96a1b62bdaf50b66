package com.brinorel.data.repository.oauth

import com.brinorel.login.domain.LoginUseCase
import io.reactivex.Completable
import org.openapitools.client.api.OAuth20Api
import org.openapitools.client.models.TokenRevocationRequestDTO

/**
 * The app's OAuth calls beyond sign-in: revoking a token so the server refuses it from then on.
 */
class OAuthRepository(private val oAuth20Api: OAuth20Api) {

    fun revokeToken(token: String, tokenTypeHint: TokenRevocationRequestDTO.TokenTypeHint): Completable =
        oAuth20Api.authOauth2RevocationsPost(TokenRevocationRequestDTO(token, LoginUseCase.CLIENT_ID, tokenTypeHint))
}
