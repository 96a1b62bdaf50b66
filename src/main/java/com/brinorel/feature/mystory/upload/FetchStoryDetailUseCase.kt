/*
 * Loads one story by id together with its local upload state. The repository fetch and the
 * loader's statuses for the same id are zipped, so both must succeed, and the zipper pairs the
 * response's data with the first status.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.work.DataLoader
import com.brinorel.common.repository.mystory.MyStoryRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.feature.mystory.upload.param.StoryWithStatus
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.openapitools.client.models.MyStoryItemResponseDTO

class FetchStoryDetailUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: MyStoryRepository,
    private val storyLoader: DataLoader<MediaStoryItemPack>
) : SingleUseCase<Int, StoryWithStatus>(executor, errorMapper) {

    override fun createSingle(params: Int): Single<StoryWithStatus> {
        return getStoryDetail(params)
    }

    fun getStoryDetail(id: Int): Single<StoryWithStatus> {
        return repository
            .fetchStory(id)
            .zipWith(
                storyLoader.getUploadStatusesById(id),
                StoryDetailZipper()
            )
    }

    class StoryDetailZipper :
        BiFunction<MyStoryItemResponseDTO, List<DataLoader.UploadState<MediaStoryItemPack>>,
                StoryWithStatus> {
        override fun apply(
            first: MyStoryItemResponseDTO,
            second: List<DataLoader.UploadState<MediaStoryItemPack>>
        ): StoryWithStatus {
            return StoryWithStatus(
                first.data!!,
                second.first()
            )
        }
    }
}
