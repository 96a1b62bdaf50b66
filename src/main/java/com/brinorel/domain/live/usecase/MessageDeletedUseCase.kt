/*
 * Relays message-deleted notifications from the live event source as a parameterless observable
 * use case.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsResultObservableUseCase
import com.brinorel.data.model.live.response.LiveEventNotificationDto
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

class MessageDeletedUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsResultObservableUseCase<LiveEventNotificationDto.MessageDeleted>(executor, errorMapper) {

    /**
     * The stream is the source's own; each deleted-message event arrives as a Notification
     * carrying a MessageDeleted DTO, with no filtering or mapping here.
     */
    override fun createResultObservable(): Observable<Notification<LiveEventNotificationDto.MessageDeleted>> {
        return liveRepository.observeMessageDeleted()
    }

}
