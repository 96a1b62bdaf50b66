/*
 * Wraps a ban request in a Completable for the use case base, handing the BanMemberDto unchanged
 * to the live event source.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.model.live.response.LiveEventFuncDto.BanMemberDto
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable

/** Bans a watcher from the performer's live shows. */
class BanMemberUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource,
) : UseCase<BanMemberDto>(executor, errorMapper) {

    /**
     * Nothing runs until subscription, and a throw from banMember becomes the Completable's error.
     */
    override fun createCompletable(params: BanMemberDto): Completable =
        Completable.fromAction { liveRepository.banMember(params) }
}
