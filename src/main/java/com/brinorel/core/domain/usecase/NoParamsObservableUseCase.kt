/*
 * Specialises UseCaseKt for Observable streams that take no input. Params is fixed to Unit, and
 * create() returns whatever the subclass's createObservable() builds, with no added steps.
 */
package com.brinorel.core.domain.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import io.reactivex.Observable

abstract class NoParamsObservableUseCase<Item> protected constructor(executor: UseCaseExecutor, errorMapper: ErrorMapper) :
        UseCaseKt<Unit, Item>(executor, errorMapper) {

    abstract fun createObservable(): Observable<Item>

    override fun create(): Observable<Item> {
        return createObservable()
    }

    override fun updateParams(value: Unit): Boolean {
        return super.updateParams(value)
    }
}
