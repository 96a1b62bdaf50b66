package org.openapitools.client.api

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.OAuthTokenRequestDTO
import org.openapitools.client.models.OAuthTokenResponseDTO
import org.openapitools.client.models.TokenRevocationRequestDTO
import retrofit2.http.Body
import retrofit2.http.POST

interface OAuth20Api {
    /**
     * Issues an access and a refresh token, for a password or for a refresh token.
     */
    @POST("auth/oauth2/tokens")
    fun authOauth2TokensPost(@Body request: OAuthTokenRequestDTO): Single<OAuthTokenResponseDTO>

    /**
     * Revokes a token; the server refuses it from then on.
     */
    @POST("auth/oauth2/revocations")
    fun authOauth2RevocationsPost(@Body request: TokenRevocationRequestDTO): Completable
}
