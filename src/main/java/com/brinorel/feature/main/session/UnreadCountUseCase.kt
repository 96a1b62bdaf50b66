/*
 * Exposes the highlight repository's update stream as a parameterless use case emitting Int
 * values. Nothing is filtered or mapped, so each emission is the value the repository supplies.
 */
package com.brinorel.feature.main.session

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.data.highlights.HighlightRepository2
import io.reactivex.Observable

class UnreadCountUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: HighlightRepository2
) : NoParamsObservableUseCase<Int>(executor, errorMapper) {

    override fun createObservable(): Observable<Int> = repository.observeHighlightUpdates()
}
