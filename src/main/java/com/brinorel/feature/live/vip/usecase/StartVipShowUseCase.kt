package com.brinorel.feature.live.vip.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.CompletableUseCase
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable

/** Starts the VIP show; the session controller sends the VIP start under this name. */
class StartVipShowUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : CompletableUseCase(executor, errorMapper) {

    override fun createCompletable(): Completable = Completable.fromAction { liveRepository.stopLive() }
}
