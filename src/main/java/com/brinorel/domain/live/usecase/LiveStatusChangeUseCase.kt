/*
 * Wraps a live status change in a Completable for the use case base, handing the chosen LiveStatus
 * unchanged to the live event source.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable

/** Sends the live status the performer picked to the live signalling. */
class LiveStatusChangeUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource,
) : UseCase<LiveStatus>(executor, errorMapper) {

    /**
     * setLiveStatus runs only on subscription, and if it throws, the Completable ends with that
     * error.
     */
    override fun createCompletable(params: LiveStatus): Completable =
        Completable.fromAction { liveRepository.setLiveStatus(params) }
}
