/*
 * Uploads a local image as a story item's custom preview. The file becomes an image media item,
 * which is mapped to a data entity and sent to the upload URL stored on the story item. The media
 * update body in the request is not read here.
 */
package com.brinorel.highlight.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.model.UploadContentResponseDto
import com.brinorel.domain.influencer.highlight.model.UploadHighlightThumbnailRequestBO
import com.brinorel.work.media.MediaItemMapper
import com.brinorel.shared.repository.story.MyStoryDataRepository
import com.brinorel.work.media.MediaItemFactory
import io.reactivex.Single

class UploadCustomPreviewImageUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val myStoryDataRepository: MyStoryDataRepository,
    private val mediaItemMapper: MediaItemMapper
) : SingleUseCase<UploadHighlightThumbnailRequestBO, UploadContentResponseDto>(executor, errorMapper) {

    /**
     * The story item must already hold a custom preview upload URL; a null URL throws before the
     * upload starts. The returned Single ends with the upload response and does no other step.
     */
    override fun createSingle(params: UploadHighlightThumbnailRequestBO): Single<UploadContentResponseDto> =
        myStoryDataRepository.uploadContent(
            params.storyItemDTO.customPreviewImageUploadUrl!!,
            mediaItemMapper.mapToMediaItemDataEntity(
                MediaItemFactory.newStoryImageMediaItem(
                    params.file,
                    MediaItem.Type.IMAGE
                )
            )
        )
}
