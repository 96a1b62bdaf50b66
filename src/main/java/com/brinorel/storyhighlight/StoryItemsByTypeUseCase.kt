/*
 * Loads story items of one type and pairs them with every upload state from the story loader.
 * Unlike StoryFeedUseCase, it does not filter the states against the loaded items.
 */
package com.brinorel.storyhighlight

import com.brinorel.common.repository.story.StoryRepository
import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.feature.profilewithhighlights.highlight.StoryUploadList
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.openapitools.client.models.StoryItemDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO

class StoryItemsByTypeUseCase constructor(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: StoryRepository,
    private val storyLoader: DataLoader<MediaStoryItemPack>
) : SingleUseCase<List<StoryItemTypeEnumDTO>, StoryUploadList>(
    executor,
    errorMapper
) {

    internal class StoryItemsByTypeZipper
        : BiFunction<List<StoryItemDTO>, List<DataLoader.UploadState<MediaStoryItemPack>>, StoryUploadList> {

        override fun apply(
            items: List<StoryItemDTO>,
            states: List<DataLoader.UploadState<MediaStoryItemPack>>
        ): StoryUploadList {
            return StoryUploadList(items, states)
        }
    }

    override fun execute(params: List<StoryItemTypeEnumDTO>): Single<StoryUploadList> {
        // Only the first type in the list is used. An empty list passes null, which is also what
        // StoryFeedUseCase passes for its feed. States for items outside the returned list are
        // included unchanged.
        return repository.getStoryItems(params.firstOrNull())
            .zipWith(storyLoader.getUploadStatuses(), StoryItemsByTypeZipper())
    }
}
