/*
 * Exposes the live event source's added chat lines as a parameterless observable use case, with no
 * filtering or mapping of its own.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsResultObservableUseCase
import com.brinorel.data.model.live.response.LiveEventFuncDto.AddLine
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

/** The live chat's lines as the signalling adds them. */
class LiveChatUpdateUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsResultObservableUseCase<AddLine>(executor, errorMapper) {

    /**
     * Items are RxJava Notifications, which can carry a line, an error or a completion signal as a
     * value.
     */
    override fun createResultObservable(): Observable<Notification<AddLine>> = liveRepository.observeAddLines()
}
