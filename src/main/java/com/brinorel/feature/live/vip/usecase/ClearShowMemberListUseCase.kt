package com.brinorel.feature.live.vip.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.CompletableUseCase
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable

/** Empties the list of members who joined the VIP or hot show. */
class ClearShowMemberListUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : CompletableUseCase(executor, errorMapper) {

    override fun createCompletable(): Completable = liveRepository.leaveChannel()
}
