/*
 * Exposes the repository's stream of errors as a parameterless observable use case, so subscribers
 * receive each Throwable as an item rather than as a stream failure.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.common.repository.mystory.MyStoryRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import io.reactivex.Observable

class StoryErrorUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: MyStoryRepository
) : NoParamsObservableUseCase<Throwable>(executor, errorMapper) {

    override fun createObservable(): Observable<Throwable> = repository.getErrors()
}
