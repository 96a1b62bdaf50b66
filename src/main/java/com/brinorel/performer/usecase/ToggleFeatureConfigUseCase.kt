/*
 * Wraps RemoteConfigManager.fetchRemoteConfig as a BooleanUseCase and forwards the Boolean
 * parameter unchanged. The timeout turns a slow fetch into an error, and onErrorComplete swallows
 * that and every other error, so callers can chain on it with no error branch.
 */
package com.brinorel.performer.usecase

import com.brinorel.config.RemoteConfigManager
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.performers.BooleanUseCase

import java.util.concurrent.TimeUnit

import io.reactivex.Completable

class ToggleFeatureConfigUseCase(
    private val featureConfigHelper: RemoteConfigManager,
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper
) : BooleanUseCase(executor, errorMapper) {

    override fun createCompletable(params: Boolean): Completable {
        // Completes after at most 3 seconds, also when fetching fails
        return featureConfigHelper.fetchRemoteConfig(params)
            .timeout(3000, TimeUnit.MILLISECONDS)
            .onErrorComplete()
    }
}
