/*
 * Returns the repository's subscription packages response unchanged, with no mapping or fallback,
 * so any repository error ends the Single.
 */
package com.brinorel.feature.profile.subscription

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.shared.repository.subscription.SubscriptionRepository
import io.reactivex.Single
import org.openapitools.client.models.SubscriptionPackageListResponseDTO

class SubscriptionPackagesUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val subscriptionRepository: SubscriptionRepository,
) : NoParamsSingleUseCase<SubscriptionPackageListResponseDTO>(executor, errorMapper) {

    override fun createSingle(): Single<SubscriptionPackageListResponseDTO> {
        // Unlike ProfileLoadUseCase, an error here is not replaced with a null package list.
        return subscriptionRepository.subscriptionPackages
    }
}
