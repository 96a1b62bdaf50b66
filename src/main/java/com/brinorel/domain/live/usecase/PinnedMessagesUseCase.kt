/*
 * Relays the live source's pinned messages as a parameterless observable use case; each emission
 * is a whole list, not a single pin.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsResultObservableUseCase
import com.brinorel.data.model.live.response.LiveEventNotificationDto
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

class PinnedMessagesUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsResultObservableUseCase<List<LiveEventNotificationDto.PinMessage>>(executor, errorMapper) {

    /**
     * Each list is passed on exactly as the source emits it, so an empty list reaches the caller
     * as an empty list.
     */
    override fun createResultObservable(): Observable<Notification<List<LiveEventNotificationDto.PinMessage>>> {
        return liveRepository.observePinMessages()
    }
}
