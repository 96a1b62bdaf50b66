package com.brinorel.videocallstate

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import io.reactivex.Completable

/**
 * Turns the active performer's video calls on or off; the param is the wanted state and
 * subclasses build the call as [createSingle].
 */
abstract class SetVideoCallStateUseCase(errorMapper: ErrorMapper, executor: UseCaseExecutor) :
    UseCase<Boolean>(executor, errorMapper) {

    abstract fun createSingle(params: Boolean): Completable

    override fun createCompletable(params: Boolean): Completable = createSingle(params)
}
