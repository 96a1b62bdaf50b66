package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCaseHelper
import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.domain.live.usecase.model.LiveSignallerRequestBO
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

/**
 * Opens the live signalling socket with the request's stream resource and streams the live events it
 * brings; [retry] opens it again as a resumed session, [stop] closes it.
 */
class LiveSignallerUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource,
) : UseCaseHelper<LiveSignallerRequestBO, LiveEventDto>(executor, errorMapper) {

    override fun create(): Observable<Notification<LiveEventDto>> =
        liveRepository.observeLiveEvents().doOnSubscribe { open(params, isResume = false) }

    fun retry(request: LiveSignallerRequestBO) {
        updateParams(request)
        open(request, isResume = true)
    }

    fun stop() = liveRepository.resetState()

    private fun open(request: LiveSignallerRequestBO, isResume: Boolean) {
        // A new session starts loading; the signalling's first category then sets the live status.
        if (!isResume) liveRepository.refreshMembers()
        liveRepository.startStreaming(
            request.streamResource,
            request.streamInfoData,
            request.isBroadcastMaintenance,
            request.privateVodEnabled,
            isResume,
            request.sessionId,
        )
        // The session controller dials the built socket under this name.
        liveRepository.clearChat()
    }
}
