/*
 * Sets the live status through the same setLiveStatus call as LiveStatusChangeUseCase, but as a
 * Single, so the caller gets back the status it asked for.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCaseRunner
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Single

/** Sets the live session's status the performer picked; the params are that status. */
class LiveStatusToggleManualUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : UseCaseRunner<LiveStatus, LiveStatus>(executor, errorMapper) {

    /**
     * Emits params itself once setLiveStatus returns, and a throw fails the Single instead.
     */
    override fun create(): Single<LiveStatus> = Single.fromCallable { liveRepository.setLiveStatus(params); params }
}
