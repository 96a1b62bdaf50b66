/*
 * Adapts the completable use-case base to use cases that take no input. Because the parameter type
 * is Unit, subclasses only build a Completable, and create() returns it as is.
 */
package com.brinorel.core.domain.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import io.reactivex.Completable

abstract class CompletableUseCase protected constructor(executor: UseCaseExecutor, errorMapper: ErrorMapper) :
        CompletableUseCaseBase<Unit>(executor, errorMapper) {

    abstract fun createCompletable(): Completable

    override fun create(): Completable {
        return createCompletable()
    }

    override fun updateParams(value: Unit): Boolean {
        return super.updateParams(value)
    }
}
