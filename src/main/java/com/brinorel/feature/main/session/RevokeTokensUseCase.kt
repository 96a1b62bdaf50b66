/*
 * Builds a Completable that revokes both stored OAuth tokens, each with its matching type hint,
 * and runs the two revocations merged.
 */
package com.brinorel.feature.main.session

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.CompletableUseCase
import com.brinorel.data.repository.oauth.OAuthRepository
import com.brinorel.session.UserPreferences
import io.reactivex.Completable
import org.openapitools.client.models.TokenRevocationRequestDTO

class RevokeTokensUseCase(private val sharedPreferencesHelper: UserPreferences,
                          private val oAuthRepository: OAuthRepository,
                          useCaseExecutor: UseCaseExecutor,
                          errorMapper: ErrorMapper)
    : CompletableUseCase(useCaseExecutor, errorMapper) {

    override fun createCompletable(): Completable {
        // A missing token does not fail the result. Its slot becomes a Completable that only logs
        // through the reporter on subscription and then completes.
        val refreshTokensCompletable = sharedPreferencesHelper.refreshToken2?.let { refreshToken ->
            oAuthRepository.revokeToken(refreshToken, TokenRevocationRequestDTO.TokenTypeHint.REFRESH_TOKEN)
        } ?: Completable.fromCallable(RefreshTokenMissingReporter)

        val accessTokenCompletable = sharedPreferencesHelper.accessToken2?.let { accessToken ->
            oAuthRepository.revokeToken(accessToken, TokenRevocationRequestDTO.TokenTypeHint.ACCESS_TOKEN)
        } ?: Completable.fromCallable(AccessTokenMissingReporter)
        // mergeArray subscribes to both at once and completes after both complete. An error from
        // either revocation makes the whole Completable error.
        return Completable.mergeArray(refreshTokensCompletable, accessTokenCompletable)
    }
}
