/*
 * Builds a single Completable that always starts with the highlight patch, dropping the server's
 * answer. When a cover file and a target item id are both given, it then asks the server to update
 * that item's medium as an image. From the answer it reads the upload URL and uploads the file
 * there through the story repository. If either value is missing, only the patch runs.
 */
package com.brinorel.feature.influencery.managehighlight.usecase

import com.brinorel.common.repository.highlights.HighlightRepository
import com.brinorel.config.toMediaItem
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.stories.MyStoryRepository
import com.brinorel.work.media.MediaItemMapper
import io.reactivex.Completable
import java.io.File
import org.openapitools.client.models.HighlightPatchDTO
import org.openapitools.client.models.UpdateInfluencerHighlightItemMediaRequestBodyDTO

/**
 * Saves a highlight's edit: its fields, then, when a new cover was chosen, the cover as the custom preview of the
 * highlight's first item (the server answers the URL the picture is put to).
 */
class UpdateHighlightUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: HighlightRepository,
    private val myStoryRepository: MyStoryRepository,
    private val mediaItemMapper: MediaItemMapper
) : UseCase<UpdateHighlightUseCase.Params>(executor, errorMapper) {

    /**
     * coverItemId and cover are nullable; both must be present for the cover steps to run.
     */
    class Params(val highlightId: Int, val patch: HighlightPatchDTO, val coverItemId: Int?, val cover: File?)

    override fun createCompletable(params: Params): Completable {
        val patched = repository.patchHighlight(params.highlightId, params.patch).ignoreElement()
        val cover = params.cover ?: return patched
        val itemId = params.coverItemId ?: return patched
        /**
         * andThen starts the media request only after the patch has completed.
         */
        return patched.andThen(
            repository.updateStoryItemMedia(
                params.highlightId, itemId,
                UpdateInfluencerHighlightItemMediaRequestBodyDTO(UpdateInfluencerHighlightItemMediaRequestBodyDTO.MediaType.IMAGE)
            )
        ).flatMapCompletable { medium ->
            val url = medium.data?.customPreviewImageUploadUrl ?: error("no upload URL for the cover")
            // The mapped media item is uploaded to the server's URL; the upload's result is
            // dropped.
            myStoryRepository.uploadContent(url, mediaItemMapper.map(cover.toMediaItem(MediaItem.Type.IMAGE))).ignoreElement()
        }
    }
}
