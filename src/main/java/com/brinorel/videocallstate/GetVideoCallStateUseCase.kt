package com.brinorel.videocallstate

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import io.reactivex.Single

/**
 * Reads whether the active performer takes video calls; subclasses build the stream as
 * [createObservable].
 */
abstract class GetVideoCallStateUseCase(executor: UseCaseExecutor, errorMapper: ErrorMapper) :
    NoParamsSingleUseCase<Boolean>(executor, errorMapper) {

    abstract fun createObservable(): Single<Boolean>

    override fun createSingle(): Single<Boolean> = createObservable()
}
