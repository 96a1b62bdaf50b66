/*
 * Combines the server story list with local upload states so that only uploads for stories that
 * still exist remain. The repository list and the loader's statuses are zipped, so the result
 * waits for both and fails if either fails.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.work.DataLoader
import com.brinorel.common.repository.mystory.MyStoryRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.feature.mystory.upload.param.StoryListWithStatuses
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.openapitools.client.models.MyStoryItemListResponseDTO

class MergeStoryListUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: MyStoryRepository,
    private val storyLoader: DataLoader<MediaStoryItemPack>
) : NoParamsSingleUseCase<StoryListWithStatuses>(executor, errorMapper) {

    override fun createSingle(): Single<StoryListWithStatuses> {
        return repository.getMyStoryList()
            .zipWith(
                storyLoader.getUploadStatuses(),
                StoryListZipper()
            )
    }

    class StoryListZipper :
        BiFunction<MyStoryItemListResponseDTO, List<DataLoader.UploadState<MediaStoryItemPack>>,
                StoryListWithStatuses> {
        override fun apply(
            first: MyStoryItemListResponseDTO,
            second: List<DataLoader.UploadState<MediaStoryItemPack>>
        ): StoryListWithStatuses {
            // A null data list is treated as empty here, so every upload state is dropped, while
            // the raw null is still passed on below.
            val storyItems = first.data ?: emptyList()
            // Keeps only the upload states whose item is still in the story list
            val storyPacks = second.filter { (pack) ->
                storyItems.any {
                    // Example: list ids 3 and 5 with states for items 5 and 9 keeps only the state
                    // for 5; each state is checked by a linear scan of the list.
                    it.id == pack.itemId
                }
            }

            return StoryListWithStatuses(first.data, storyPacks)
        }
    }
}
