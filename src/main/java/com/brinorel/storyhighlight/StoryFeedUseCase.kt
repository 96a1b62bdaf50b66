/*
 * Loads the full story feed, passing a null type, and pairs it with every upload state from the
 * story loader. It keeps only the states whose pack refers to a story item present in the feed.
 */
package com.brinorel.storyhighlight

import com.brinorel.common.repository.story.StoryRepository
import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.feature.profilewithhighlights.highlight.StoryUploadList
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.openapitools.client.models.StoryItemDTO

class StoryFeedUseCase constructor(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: StoryRepository,
    private val storyLoader: DataLoader<MediaStoryItemPack>,
) : NoParamsSingleUseCase<StoryUploadList>(
    executor,
    errorMapper
) {

    internal class StoryFeedZipper
        : BiFunction<List<StoryItemDTO>, List<DataLoader.UploadState<MediaStoryItemPack>>, StoryUploadList> {

        override fun apply(items: List<StoryItemDTO>, states: List<DataLoader.UploadState<MediaStoryItemPack>>): StoryUploadList {

            // Keep only uploads whose story item is in the loaded list
            val pendingUploads = states.filter { state ->
                items.find { it.id == state.pack.itemId } != null
            }

            return StoryUploadList(
                storyItems = items,
                statuses = pendingUploads
            )
        }
    }

    override fun createSingle(): Single<StoryUploadList> {
        return repository.getStoryItems(null)
            .zipWith(storyLoader.getUploadStatuses(), StoryFeedZipper())
    }
}
