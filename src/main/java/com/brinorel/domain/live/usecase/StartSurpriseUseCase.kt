/*
 * Relays start-surprise events from the live event source as a parameterless observable use case.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsResultObservableUseCase
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

class StartSurpriseUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsResultObservableUseCase<LiveEventFuncDto.StartSurprise>(executor, errorMapper) {

    /**
     * Returns observeSurprises as is; each emission is a Notification carrying a StartSurprise
     * DTO, and nothing is filtered or mapped on the way.
     */
    override fun createResultObservable(): Observable<Notification<LiveEventFuncDto.StartSurprise>> {
        return liveRepository.observeSurprises()
    }

}
