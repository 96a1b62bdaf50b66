/*
 * Wraps the highlight repository's delete call for each item in one Completable for the use-case
 * executor.
 */
package com.brinorel.feature.influencery.managehighlight.usecase

import com.brinorel.common.repository.highlights.HighlightRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.story.common.influencery.usecase.entity.HighlightedStoryItemParams
import io.reactivex.Completable

/** Removes each of the given story items from its highlight, one after the other. */
class DeleteHighlightedStoryItemUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: HighlightRepository
) : UseCase<List<HighlightedStoryItemParams>>(executor, errorMapper) {

    /**
     * concat subscribes to each delete only after the one before completes; the first error ends
     * the chain, and an empty list completes at once.
     */
    override fun createCompletable(params: List<HighlightedStoryItemParams>): Completable =
        Completable.concat(params.map { repository.deleteStoryItem(it.highlightId, it.itemId) })
}
