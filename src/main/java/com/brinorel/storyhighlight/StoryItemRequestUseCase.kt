/*
 * Passes the request params straight to the repository and returns its Completable. Success and
 * errors come from the repository unchanged, and there is no local validation or mapping.
 */
package com.brinorel.storyhighlight

import com.brinorel.common.repository.story.StoryRepository
import com.brinorel.common.repository.story.params.StoryItemRequestParams
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import io.reactivex.Completable

class StoryItemRequestUseCase constructor(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: StoryRepository
) : UseCase<StoryItemRequestParams>(executor, errorMapper) {

    override fun execute(params: StoryItemRequestParams): Completable =
        repository.requestStoryItem(params)

}
