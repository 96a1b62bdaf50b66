/*
 * Loads highlights from the repository, drops those that are disabled, deleted or have no items,
 * and pairs the rest with the upload states reported by the data loader. Both sources are Singles
 * combined with zipWith, so a result is emitted only when both succeed, and an error from either
 * fails the whole load.
 */
package com.brinorel.feature.profilewithhighlights.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.feature.profilewithhighlights.highlight.HighlightsWithStatuses
import com.brinorel.data.highlights.HighlightRepository2
import com.brinorel.work.DataLoader
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.openapitools.client.models.HighlightDTO

class LoadHighlightsUseCase(
    private val highlightRepository: HighlightRepository2,
    private val highlightLoader: DataLoader<MediaMessageItemPack>,
    useCaseExecutor: UseCaseExecutor,
    errorMapper: ErrorMapper,
) : NoParamsSingleUseCase<HighlightsWithStatuses>(useCaseExecutor, errorMapper) {

    override fun createSingle(): Single<HighlightsWithStatuses> {
        return highlightRepository.getMyHighlights(null)
            .map(ActiveHighlightFilter())
            .zipWith(
                highlightLoader.getUploadStatuses(),
                HighlightsZipper(),
            )
    }

    class ActiveHighlightFilter : Function<List<HighlightDTO>, List<HighlightDTO>> {
        override fun apply(
            highlights: List<HighlightDTO>,
        ): List<HighlightDTO> {
            return highlights.filter {
                // A highlight whose item list is null or empty is excluded even when its status is
                // active.
                it.status != HighlightDTO.Status.DISABLED && it.status != HighlightDTO.Status.DELETED && !it.items.isNullOrEmpty()
            }
        }
    }

    class HighlightsZipper :
        BiFunction<List<HighlightDTO>, List<DataLoader.UploadState<MediaMessageItemPack>>, HighlightsWithStatuses> {
        override fun apply(
            highlights: List<HighlightDTO>,
            mediaStatuses: List<DataLoader.UploadState<MediaMessageItemPack>>,
        ): HighlightsWithStatuses {
            // No matching happens here: the highlights and statuses are passed through side by
            // side for the consumer to relate.
            return HighlightsWithStatuses(
                highlights,
                mediaStatuses,
            )
        }
    }
}
