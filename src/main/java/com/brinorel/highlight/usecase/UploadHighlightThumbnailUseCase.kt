/*
 * Sets a new thumbnail for a highlight in two steps. It first asks the highlight repository to
 * update the thumbnail of the highlight's first story item, then uploads the local image file to
 * the upload URL in that reply. flatMap starts the upload only after the first call succeeds, and
 * the final result is the upload response.
 */
package com.brinorel.highlight.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.model.UploadContentResponseDto
import com.brinorel.domain.influencer.highlight.model.UpdateHighlightThumbnailRequestBO
import com.brinorel.feature.influencery.managehighlight.model.StoryItemVM
import com.brinorel.work.media.MediaItemMapper
import com.brinorel.shared.repository.highlight.HighlightRepository
import com.brinorel.shared.repository.story.MyStoryDataRepository
import com.brinorel.work.media.MediaItemFactory
import io.reactivex.Single

class UploadHighlightThumbnailUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: HighlightRepository,
    private val myStoryDataRepository: MyStoryDataRepository,
    private val mediaItemMapper: MediaItemMapper
) : SingleUseCase<UpdateHighlightThumbnailRequestBO, UploadContentResponseDto>(executor, errorMapper) {

    override fun createSingle(params: UpdateHighlightThumbnailRequestBO): Single<UploadContentResponseDto> {
            val highlightId = params.highlightVM.id
            // Only the highlight's first story is used, and it must be a Media item with a
            // non-null id; an empty story list, another story type or a null id throws before any
            // request.
            val mediaId: Int = (params.highlightVM.stories.first() as StoryItemVM.Media).id!!
            // The media update body from the request goes with this call unchanged.
            return repository.uploadHighlightItemThumbnail(
                highlightId,
                mediaId,
                params.updateInfluencerHighlightItemMediaRequestBodyDTO
            )
                .flatMap {
                    // The reply must carry data with an upload URL; if either is null, the flatMap
                    // throws and the Single errors without uploading. The file is wrapped as an
                    // image media item and mapped to a data entity before the upload.
                    myStoryDataRepository.uploadContent(
                        it.data?.uploadUrl!!,
                        mediaItemMapper.mapToMediaItemDataEntity(
                            MediaItemFactory.newStoryImageMediaItem(
                                params.file,
                                MediaItem.Type.IMAGE
                            )
                        )
                    )
                }
    }
}
