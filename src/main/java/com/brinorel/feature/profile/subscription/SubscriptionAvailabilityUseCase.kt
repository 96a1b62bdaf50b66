/*
 * Fetches subscription availability and maps it to the UI model, using the mapper to turn any
 * error into a model instead of failing.
 */
package com.brinorel.feature.profile.subscription

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.feature.profile.subscription.model.SubscriptionAvailability
import com.brinorel.feature.profile.subscription.model.SubscriptionAvailabilityMapper
import com.brinorel.shared.repository.subscription.SubscriptionRepository
import io.reactivex.Single

class SubscriptionAvailabilityUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val repository: SubscriptionRepository,
    private val mapper: SubscriptionAvailabilityMapper,
) : NoParamsSingleUseCase<SubscriptionAvailability>(executor, errorMapper) {

    override fun createSingle(): Single<SubscriptionAvailability> {
        return repository.subscriptionAvailability
            .map(mapper::mapAvailability)
            .onErrorReturn(mapper::mapError)
    }

}
