/*
 * Exposes the live event source's live status stream as a parameterless observable use case,
 * without mapping or filtering.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsResultObservableUseCase
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

/** The live session's status each time it changes. */
class LiveStatusToggleUpdateUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsResultObservableUseCase<LiveStatus>(executor, errorMapper) {

    /**
     * Items are RxJava Notifications that may carry a LiveStatus, an error or completion, and the
     * source's stream is returned as it is.
     */
    override fun createResultObservable(): Observable<Notification<LiveStatus>> = liveRepository.observeLiveStatus()
}
