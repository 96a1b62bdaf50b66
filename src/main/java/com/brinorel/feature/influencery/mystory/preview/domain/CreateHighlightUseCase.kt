/*
 * Creates a highlight, attaches a new story item to it, and hands that item's media upload to a
 * loader. Control runs as one Single chain: get the highlight, create the story item with its id,
 * build a media item pointed at the returned upload URL, pack it with the highlight id, story item
 * id and price, and enqueue it. The createdHighlight field is shared across calls on the same
 * instance and is only cleared on success.
 */
package com.brinorel.feature.influencery.mystory.preview.domain

import com.brinorel.data.highlights.HighlightRepository2
import com.brinorel.work.DataLoader
import com.brinorel.work.media.MediaItemFactory
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.feature.influencery.mystory.preview.model.InfluenceryCreateHighlightWithStoryItemRequestBO
import io.reactivex.Single
import org.openapitools.client.models.HighlightDTO
import org.openapitools.client.models.StoryItemResponseDTO

class CreateHighlightUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: HighlightRepository2,
    val loader: DataLoader<MediaMessageItemPack>
) : SingleUseCase<InfluenceryCreateHighlightWithStoryItemRequestBO, StoryItemResponseDTO>(executor, errorMapper) {

    /**
     * Set as soon as a highlight exists and cleared only in doOnSuccess. If the story item request
     * or the enqueue fails, it stays set, so a retry attaches to the same highlight.
     */
    private var createdHighlight: HighlightDTO? = null

    override fun createSingle(params: InfluenceryCreateHighlightWithStoryItemRequestBO): Single<StoryItemResponseDTO> {
        // A highlight created by an earlier call is reused instead of being created again
        return (createdHighlight?.let { Single.just(it) } ?: repository.createHighlight(params.createHighlightRequest))
            .flatMap { highlight ->
                this.createdHighlight = highlight
                // highlight.id!! throws when the response has no id, and the exception fails the
                // returned Single.
                repository.createStoryItem(
                    createHighlightedStoryItemRequest = params.createHighlightedStoryItemRequest,
                    highlightId = highlight.id!!,
                    file = params.file,
                    storyMediaThumbnailFile = params.thumbnailFile,
                    videoDuration = params.duration
                )
            }
            .map { response ->
                val item = MediaItemFactory.create(params.file, params.createHighlightedStoryItemRequest.type)
                // Throws, failing the Single, if the response lacks data or an upload URL.
                item.targetUrl = response.data!!.uploadUrl!!

                // createdHighlight was set in flatMap and its id was already checked there, so the
                // -1 id fallback is not reached in this chain. A null price does become -1.0.
                val data = MediaMessageItemPack(
                    item,
                    createdHighlight?.id ?: -1,
                    response.data!!.id!!,
                    createdHighlight?.price?.toDouble() ?: -1.0
                )

                // Waits until the loader has taken the upload, then passes the response on
                loader.enqueue(data).toSingleDefault(response).blockingGet()
            }
            // Once the story item is in, the next call creates its own highlight
            .doOnSuccess { createdHighlight = null }
    }
}
