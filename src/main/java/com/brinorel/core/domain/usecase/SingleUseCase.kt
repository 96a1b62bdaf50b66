package com.brinorel.core.domain.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import io.reactivex.Single

/**
 * Base for single-value use cases whose stream is built from the current params.
 */
abstract class SingleUseCase<Params : Any, Item> protected constructor(executor: UseCaseExecutor, errorMapper: ErrorMapper) :
        UseCaseRunner<Params, Item>(executor, errorMapper) {

    /** Use cases override this or [execute], whichever name they give the stream's builder. */
    open fun createSingle(params: Params): Single<Item> = execute(params)

    /** Also keeps params for the next run, as the presenters that set them this way expect. */
    open fun execute(params: Params): Single<Item> {
        updateParams(params)
        return createSingle(params)
    }

    override fun updateParams(value: Params): Boolean {
        return super.updateParams(value)
    }

    /**
     * Reads params, which must be set through updateParams first or the lateinit access throws.
     */
    override fun create(): Single<Item> {
        return execute(params)
    }
}
