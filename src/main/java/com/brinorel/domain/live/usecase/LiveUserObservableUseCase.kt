/*
 * Passes the live event source's stream of user DTOs through as a parameterless use case whose
 * items are wrapped in Rx Notifications.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsResultObservableUseCase
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

class LiveUserObservableUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsResultObservableUseCase<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserDto>(executor, errorMapper) {

    /**
     * Returns observeUserDtos directly; the element type is the nested user DTO of the user shared
     * object, so callers get raw DTOs rather than mapped models.
     */
    override fun createResultObservable(): Observable<Notification<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserDto>> {
        return liveRepository.observeUserDtos()
    }

}
