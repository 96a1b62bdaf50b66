/*
 * Creates a story item on the server and then queues its media for upload. The repository call
 * returns a response with an upload URL and an item id. These are attached to a newly built media
 * item, wrapped in a pack and handed to the loader. The loader's Completable becomes the result of
 * the use case.
 */
package com.brinorel.storyhighlight

import com.brinorel.work.media.MediaItemFactory
import com.brinorel.common.repository.story.StoryRepository
import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.storyhighlight.story.domain.usecase.params.CreateStoryItemParams
import io.reactivex.Completable
import org.openapitools.client.models.MyStoryItemRequestDTO

class CreateStoryItemUseCase constructor(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: StoryRepository,
    val loader: DataLoader<MediaStoryItemPack>,
) : UseCase<CreateStoryItemParams>(executor, errorMapper) {
    /**
     * A repository error ends the chain before any media item is built or enqueued.
     */
    override fun execute(params: CreateStoryItemParams): Completable {
        return repository.createStoryItem(
            request = params.request,
            context = params.context,
            extra = params.extra,
        ).flatMapCompletable { myStoryItemResponse ->
            val item = MediaItemFactory.createItem(params.context, params.request.type)
            // The !! throws if the response lacks an upload URL or an id. Inside
            // flatMapCompletable, RxJava turns that into an error of the returned Completable, so
            // nothing is enqueued.
            item.targetUrl = myStoryItemResponse.uploadUrl!!
            loader.enqueue(
                MediaStoryItemPack(
                    mediaItem = item,
                    itemId = myStoryItemResponse.id!!,
                    price = MyStoryItemRequestDTO.Privacy.FREE
                )
            )
        }
    }
}
