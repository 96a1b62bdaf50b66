/*
 * Fixes UseCaseRunner's parameters to Unit for use cases that produce a single Single. Subclasses
 * implement createSingle(), and create() forwards to it with nothing added.
 */
package com.brinorel.core.domain.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import io.reactivex.Single

abstract class NoParamsSingleUseCase<Item> protected constructor(executor: UseCaseExecutor, errorMapper: ErrorMapper) :
        UseCaseRunner<Unit, Item>(executor, errorMapper) {

    abstract fun createSingle(): Single<Item>

    override fun create(): Single<Item> {
        return createSingle()
    }

    override fun updateParams(value: Unit): Boolean {
        return super.updateParams(value)
    }
}
