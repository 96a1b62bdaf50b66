/*
 * Parameterless variant of UseCaseHelper whose stream emits RxJava Notification values, so items,
 * errors and completion all arrive as values. create() returns createResultObservable() unchanged.
 */
package com.brinorel.core.domain.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import io.reactivex.Notification
import io.reactivex.Observable

abstract class NoParamsResultObservableUseCase<Item> protected constructor(executor: UseCaseExecutor, errorMapper: ErrorMapper) :
        UseCaseHelper<Unit, Item>(executor, errorMapper) {

    abstract fun createResultObservable(): Observable<Notification<Item>>

    override fun create(): Observable<Notification<Item>> {
        return createResultObservable()
    }
}
