/*
 * Wraps a video call state update in a Completable for the use case base, passing the
 * VideoCallState unchanged to the live event source.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.model.live.request.VideoCallStateRequestDto.VideoCallState
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable

/** Tells the live signalling the state of the performer's video call. */
class VideoCallStateChangeUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource,
) : UseCase<VideoCallState>(executor, errorMapper) {

    /**
     * updateVideoCallState is called only when subscribed, and an exception from it fails the
     * Completable.
     */
    override fun createCompletable(params: VideoCallState): Completable =
        Completable.fromAction { liveRepository.updateVideoCallState(params) }
}
