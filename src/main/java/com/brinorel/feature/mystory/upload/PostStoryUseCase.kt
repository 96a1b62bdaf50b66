/*
 * Posts a new story and queues its media for upload. The repository creates the item from the
 * request, file and duration; its response supplies the id and upload URL, and the file becomes a
 * media item of the requested type aimed at that URL, enqueued with the request's privacy. The
 * Completable finishes when enqueueing does.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.config.toMediaItem
import com.brinorel.work.DataLoader
import com.brinorel.common.repository.mystory.MyStoryRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.feature.mystory.upload.param.PostStoryRequest
import io.reactivex.Completable

class PostStoryUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: MyStoryRepository,
    private val loader: DataLoader<MediaStoryItemPack>
) : UseCase<PostStoryRequest>(executor, errorMapper) {

    override fun createCompletable(params: PostStoryRequest): Completable {
        return repository
            .postStory(
                params.createMyStoryItemRequest,
                params.file,
                params.duration
            )
            .flatMapCompletable { myStoryItemResponse ->
                val mediaItem = params.file.toMediaItem(
                    params.createMyStoryItemRequest.data!!.type!!
                ).apply {
                    targetUrl = myStoryItemResponse.data!!.uploadUrl!!
                }

                getStoryLoader().enqueue(
                    MediaStoryItemPack(
                        mediaItem,
                        myStoryItemResponse.data!!.id!!,
                        params.createMyStoryItemRequest.data!!.privacy
                    )
                )
            }
    }

    fun getStoryLoader(): DataLoader<MediaStoryItemPack> = loader
}
