/*
 * Wraps VideoCallManager.events() as a parameterless observable use case, passing the executor and
 * error mapper to its base. That stream is a PublishSubject, so a subscriber sees only events
 * emitted after it subscribes.
 */
package com.brinorel.feature.videocall

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.feature.videocall.model.VideoCallEventVM
import io.reactivex.Observable

/** The events of the performer's video calls. */
class VideoCallEventUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val videoCallManager: VideoCallManager,
) : NoParamsObservableUseCase<VideoCallEventVM>(executor, errorMapper) {

    override fun createObservable(): Observable<VideoCallEventVM> = videoCallManager.events()
}
