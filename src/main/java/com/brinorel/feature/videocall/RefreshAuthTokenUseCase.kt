/*
 * Posts a refresh-token grant to the OAuth token endpoint. If it succeeds, the returned access and
 * refresh tokens replace the stored ones before completion. The reply itself is dropped, so
 * callers see only completion or the error.
 */
package com.brinorel.feature.videocall

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.CompletableUseCase
import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Completable
import org.openapitools.client.api.OAuth20Api
import org.openapitools.client.models.OAuthTokenRequestDTO

/** Renews the session's tokens with the stored refresh token, for a signalling that refused the old one. */
class RefreshAuthTokenUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val oAuth20Api: OAuth20Api,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
) : CompletableUseCase(executor, errorMapper) {

    /**
     * defer reads the stored refresh token at each subscription rather than once at build time, so
     * a resubscribe sends whatever token is stored then.
     */
    override fun createCompletable(): Completable = Completable.defer {
        oAuth20Api.authOauth2TokensPost(
            OAuthTokenRequestDTO(
                OAuthTokenRequestDTO.GrantType.REFRESH_TOKEN, "native-android", "",
                refreshToken = sessionPersistenceHelper.refreshToken,
            ),
        ).doOnSuccess {
            sessionPersistenceHelper.accessToken = it.accessToken
            sessionPersistenceHelper.refreshToken = it.refreshToken
        }.ignoreElement()
    }
}
