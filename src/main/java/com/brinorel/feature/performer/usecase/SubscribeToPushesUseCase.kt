package com.brinorel.feature.performer.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.CompletableUseCase
import com.brinorel.n.k.push.PushSubscriptionRepository
import io.reactivex.Completable

/**
 * Subscribes this device to the signed-in performer's pushes; fails when the subscription does,
 * so that a screen signing in again can fall back to the sign-in screen.
 */
class SubscribeToPushesUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val pushSubscriptionRepository: PushSubscriptionRepository
) : CompletableUseCase(executor, errorMapper) {

    override fun createCompletable(): Completable = pushSubscriptionRepository.internalSubscribeMeToPush()
}
