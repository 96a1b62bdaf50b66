/*
 * Loads one story item by id and pairs it with the loader's upload states for that id. The result
 * is a single item with an optional status.
 */
package com.brinorel.storyhighlight

import com.brinorel.common.repository.story.StoryRepository
import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.feature.profilewithhighlights.highlight.StoryUploadItem
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.openapitools.client.models.StoryItemDTO

class StoryItemWithPackUseCase constructor(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: StoryRepository,
    private val storyLoader: DataLoader<MediaStoryItemPack>,
) : SingleUseCase<@kotlin.jvm.JvmSuppressWildcards Int, StoryUploadItem>(
    executor,
    errorMapper
) {

    internal class StoryItemPackZipper
        : BiFunction<StoryItemDTO, List<DataLoader.UploadState<MediaStoryItemPack>>, StoryUploadItem> {

        // Only the first state is kept. If the loader reports several for the id, the rest are
        // dropped, and an empty list gives a null status.
        override fun apply(
            item: StoryItemDTO,
            state: List<DataLoader.UploadState<MediaStoryItemPack>>
        ): StoryUploadItem {

            return StoryUploadItem(
                storyItem = item,
                status = state.firstOrNull()
            )
        }
    }

    override fun execute(params: Int): Single<StoryUploadItem> = loadStoryWithPack(params)

    private fun loadStoryWithPack(id: Int): Single<StoryUploadItem> {
        // Both sources must succeed for a result; an error from either fails the whole Single.
        return repository.getStoryItem(id)
            .zipWith(storyLoader.getUploadStatusesById(id), StoryItemPackZipper())
    }
}
