/*
 * Loads one highlight by id together with the upload states the message loader reports for that
 * same id, and pairs them into a single result.
 */
package com.brinorel.storyhighlight

import com.brinorel.common.repository.highlights.HighlightRepository
import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.feature.profilewithhighlights.highlight.HighlightWithStatuses
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.openapitools.client.models.HighlightDTO

class HighlightWithStoriesUseCase constructor(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: HighlightRepository,
    private val highlightLoader: DataLoader<@kotlin.jvm.JvmSuppressWildcards MediaMessageItemPack>
) : SingleUseCase<@kotlin.jvm.JvmSuppressWildcards Int, HighlightWithStatuses>(
    executor,
    errorMapper
) {

    /**
     * Adapter for Single.zipWith that wraps both values unchanged; the states are not filtered or
     * reordered here.
     */
    private class HighlightZipper :
        BiFunction<HighlightDTO, List<DataLoader.UploadState<MediaMessageItemPack>>, HighlightWithStatuses> {

        override fun apply(
            highlight: HighlightDTO,
            loaders: List<DataLoader.UploadState<MediaMessageItemPack>>
        ): HighlightWithStatuses {
            return HighlightWithStatuses(highlight, loaders)
        }
    }

    override fun execute(params: Int): Single<HighlightWithStatuses> = loadHighlights(params)

    private fun loadHighlights(id: Int): Single<HighlightWithStatuses> {
        // zipWith subscribes to both sources and emits only when both succeed. If either errors,
        // the combined Single errors and the other result is discarded.
        return repository.getHighlight(id)
            .zipWith(highlightLoader.getUploadStatusesById(id), HighlightZipper())
    }
}
