/*
 * Wraps a kick request in a Completable for the use case base, passing the KickMemberDto unchanged
 * to the live event source.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.model.live.response.LiveEventFuncDto.KickMemberDto
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable

/** Sends a watcher out of the live show. */
class KickMemberUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource,
) : UseCase<KickMemberDto>(executor, errorMapper) {

    /**
     * The kick is sent only on subscription, and an exception from kickMember fails the
     * Completable.
     */
    override fun createCompletable(params: KickMemberDto): Completable =
        Completable.fromAction { liveRepository.kickMember(params) }
}
