package com.brinorel.core.domain.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import l.a.m_2
import l.a.n_2

/**
 * Base for param-less use cases whose stream items are wrapped in m_2.
 */
abstract class NoParamsResultObservableUseCase<Item> protected constructor(executor: UseCaseExecutor, errorMapper: ErrorMapper) :
        UseCaseHelper<Unit, Item>(executor, errorMapper) {

    abstract fun createResultObservable(): n_2<m_2<Item>>

    /**
     * Delegates stream creation to the subclass hook.
     */
    override fun create(): n_2<m_2<Item>> {
        return createResultObservable()
    }
}
