/*
 * Reports whether video calls are enabled for the account's active performer, by mapping the
 * repository's Single of the performer to a Boolean.
 */
package com.brinorel.videocall.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.data.account.AccountRepository
import com.brinorel.videocallstate.GetVideoCallStateUseCase
import io.reactivex.Single

class IsVideoCallActiveUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: AccountRepository
) : GetVideoCallStateUseCase(executor, errorMapper) {

    override fun createObservable(): Single<Boolean> {
        // A null videoCall yields false rather than an error, so only an explicit true gives true.
        return repository.getMyActivePerformer().map { it.videoCall?.isEnabled == true }
    }
}
