/*
 * Sends a stop-hot-show request through the live event source; Completable.fromAction runs it on
 * each subscription and turns any exception into the Completable's error.
 */
package com.brinorel.feature.live.hotshow.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.CompletableUseCase
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable

class StopHotShowUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : CompletableUseCase(executor, errorMapper) {

    override fun createCompletable(): Completable {
        return Completable.fromAction {
            liveRepository.sendStopHotShow()
        }
    }
}
