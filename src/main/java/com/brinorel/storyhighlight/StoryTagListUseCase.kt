/*
 * Fetches the story tag list from the repository, handing the Boolean param on as the force flag.
 */
package com.brinorel.storyhighlight

import com.brinorel.common.repository.story.StoryRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import io.reactivex.Single
import org.openapitools.client.models.StoryTagListTagDTO

class StoryTagListUseCase constructor(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: StoryRepository
) : SingleUseCase<Boolean, List<StoryTagListTagDTO>>(
    executor,
    errorMapper
) {

    override fun execute(params: Boolean): Single<List<StoryTagListTagDTO>> = loadTagList(params)

    private fun loadTagList(force: Boolean): Single<List<StoryTagListTagDTO>> {
        // The flag's effect lies wholly in the repository. This use case neither reads nor changes
        // it and returns the repository's Single as is.
        return repository.getTagList(force)
    }
}
