/*
 * Switches video calls on or off through the account repository, passing the Boolean parameter
 * straight through.
 */
package com.brinorel.videocall.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.data.account.AccountRepository
import com.brinorel.videocallstate.SetVideoCallStateUseCase
import io.reactivex.Completable

class SetVideoCallEnabledUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: AccountRepository
) : SetVideoCallStateUseCase(errorMapper, executor) {

    /**
     * The result is a Completable, so callers learn only whether the call completed or failed, not
     * the new state.
     */
    override fun createSingle(params: Boolean): Completable {
        return repository.setVideoCallEnabled(params)
    }
}
