package com.brinorel.feature.welcomemessageeditor.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.shared.repository.subscription.SubscriptionRepository
import io.reactivex.Single

/** The welcome message the active performer's new subscribers get, empty when none is set. */
class GetWelcomeMessageTemplateUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val subscriptionRepository: SubscriptionRepository
) : NoParamsSingleUseCase<String>(executor, errorMapper) {

    override fun createSingle(): Single<String> = subscriptionRepository.welcomeMessage
}
