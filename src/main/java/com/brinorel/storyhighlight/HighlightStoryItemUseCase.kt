/*
 * Resolves a story item by id into a result that also carries the id and title of the highlight
 * containing it, when one can be found. It first asks the highlight repository, passing the same
 * id, and searches the returned highlights for one holding an item with that id. If no such
 * highlight has a matching item with media, it falls back to the story repository and returns the
 * bare item with null highlight fields.
 */
package com.brinorel.storyhighlight

import com.brinorel.common.repository.highlights.HighlightRepository
import com.brinorel.common.repository.story.StoryRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.storyhighlight.story.domain.usecase.params.HighlightStoryResult
import io.reactivex.Single

class HighlightStoryItemUseCase constructor(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val highlightRepository: HighlightRepository,
    private val storyRepository: StoryRepository
) : SingleUseCase<@kotlin.jvm.JvmSuppressWildcards Int, HighlightStoryResult>(
    executor,
    errorMapper
) {

    override fun execute(params: Int): Single<HighlightStoryResult> = loadHighlightStory(params)

    private fun loadHighlightStory(id: Int): Single<HighlightStoryResult> {
        return highlightRepository.getHighlights(id)
            .flatMap {
                // The highlight is matched by any of its items
                val highlight = it.firstOrNull { highlight ->
                    highlight.items?.any { item -> item.id == id } == true
                }
                // Only a matching item with non-empty media counts. A highlight whose matching
                // item has empty media, or whose items list is null, still falls through to the
                // fallback branch.
                val story =
                    highlight?.items?.firstOrNull { item -> item.id == id && item.media.isNotEmpty() }
                if (highlight != null && story != null) {
                    Single.just(
                        HighlightStoryResult(
                            highlight.id,
                            highlight.title,
                            story
                        )
                    )
                } else {
                    // Falls back to the story item itself, without highlight data
                    storyRepository.getStoryItem(id)
                        .map { item ->
                            HighlightStoryResult(
                                null,
                                null,
                                item
                            )
                        }
                }
            }
    }
}
