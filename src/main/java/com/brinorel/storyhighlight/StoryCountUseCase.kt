/*
 * Exposes the story count as an Observable taken directly from the repository, with no params. It
 * emits whatever values the repository stream emits.
 */
package com.brinorel.storyhighlight

import com.brinorel.common.repository.story.StoryRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import io.reactivex.Observable

class StoryCountUseCase constructor(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: StoryRepository
) : NoParamsObservableUseCase<Int>(executor, errorMapper) {

    override fun createObservable(): Observable<Int> =
        repository.getStoryCount()

}
