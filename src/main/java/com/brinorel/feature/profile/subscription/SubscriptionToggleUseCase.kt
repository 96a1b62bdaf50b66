/*
 * Turns subscriptions on or off by passing the Boolean parameter straight to the repository.
 */
package com.brinorel.feature.profile.subscription

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.shared.repository.subscription.SubscriptionRepository
import io.reactivex.Completable

class SubscriptionToggleUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val subscriptionRepository: SubscriptionRepository
) : UseCase<Boolean>(executor, errorMapper) {

    override fun createCompletable(params: Boolean): Completable {
        return setSubscriptionEnabled(params)
    }

    /**
     * Can also be called directly; it returns the same repository Completable that
     * createCompletable returns, with no extra handling.
     */
    fun setSubscriptionEnabled(enabled: Boolean): Completable {
        return subscriptionRepository.setSubscriptionEnabled(enabled)
    }
}
