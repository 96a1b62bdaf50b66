/*
 * Relays start-action requests from the live event source as a parameterless observable use case.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsResultObservableUseCase
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

class StartActionUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsResultObservableUseCase<LiveEventFuncDto.StartActionRequest>(executor, errorMapper) {

    /**
     * Returns observeActionRequests as is; each emission is a Notification carrying a
     * StartActionRequest DTO, with no filtering or mapping in between.
     */
    override fun createResultObservable(): Observable<Notification<LiveEventFuncDto.StartActionRequest>> {
        return liveRepository.observeActionRequests()
    }

}
