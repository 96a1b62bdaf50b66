package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsResultObservableUseCase
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.domain.live.usecase.model.LiveStatusWithUsers
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

class LiveStatusUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsResultObservableUseCase<LiveStatusWithUsers>(executor, errorMapper) {

    /**
     * Pairs each live status with the user stream that fits it. switchMap disposes the stream
     * started for the earlier status, so only the current status emits.
     */
    override fun createResultObservable(): Observable<Notification<LiveStatusWithUsers>> {
        return liveRepository.observeLiveStatus()
            .switchMap { status ->
                // The user stream to combine depends on the current live status
                when (status.value) {
                    LiveStatus.PRIVATE, LiveStatus.ADMIN -> liveRepository.observeUsers()
                    LiveStatus.VIP_SHOW -> liveRepository.observeMemberSessions()
                    else -> liveRepository.observeUserList()
                }.map {
                    // Both the status and the user notification must carry values; an error
                    // notification from either one throws here.
                    Notification.createOnNext(LiveStatusWithUsers(status.value!!, it.value!!))
                }
            }
    }
}
