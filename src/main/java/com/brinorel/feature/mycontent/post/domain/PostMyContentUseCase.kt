/*
 * Posts one piece of content in three dependent network steps. It creates a content entry, uploads
 * the image request and file under that entry's id, and then uploads the media to the URL returned
 * by that step. Each step starts only after the previous one succeeds, because it needs the id or
 * URL from that step's response, and an error at any step ends the Single with that error. The
 * result is the image response, not the result of the final upload.
 */
package com.brinorel.feature.mycontent.post.domain

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.feature.mycontent.post.request.PostMyContentRequestBO
import com.brinorel.work.media.MediaItemMapper
import com.brinorel.messenger.mycontent.MyContentRepository
import com.brinorel.source.repository.mystory.MyStoryRepository
import com.brinorel.source.util.mediaItemOf
import io.reactivex.Single
import org.openapitools.client.models.MyContentImageResponseDTO

class PostMyContentUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val myContentRepository: MyContentRepository,
    private val myStoryRepository: MyStoryRepository,
    private val mediaItemMapper: MediaItemMapper,
    private val createMyContentImageRequestMapper: CreateMyContentImageRequestMapper,
    private val createMyContentRequestMapper: CreateMyContentRequestMapper,
) : SingleUseCase<PostMyContentRequestBO, MyContentImageResponseDTO>(
    executor = executor,
    errorMapper = errorMapper,
) {

    override fun execute(params: PostMyContentRequestBO): Single<MyContentImageResponseDTO> {
        val createContentRequest = createMyContentRequestMapper.map(params)
        val createImageRequest = createMyContentImageRequestMapper.map(params)

        return myContentRepository.createFolder(createContentRequest)
            .flatMap { myContentResponse ->
                val contentId = myContentResponse.data!!.id!!
                myContentRepository.uploadImage(createImageRequest, contentId, params.mediaFile)
            }
            .flatMap { myContentImageResponse ->
                val url = myContentImageResponse.data!!.uploadUrl!!
                myStoryRepository
                    .uploadContent(
                        url,
                        mediaItemMapper.map(mediaItemOf(params.mediaFile, params.mediaType))
                    )
                    .flatMap(UploadResultMapper(myContentImageResponse))
            }

    }

}
