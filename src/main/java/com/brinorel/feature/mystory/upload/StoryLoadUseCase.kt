/*
 * Streams upload states from the story loader. ofType passes only UploadState instances and drops
 * other emissions, and the unchecked cast restores the MediaStoryItemPack type argument, which
 * type erasure keeps ofType from checking.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.data.media.entity.MediaStoryItemPack
import io.reactivex.Observable

class StoryLoadUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val storyLoader: DataLoader<MediaStoryItemPack>
) : NoParamsObservableUseCase<DataLoader.UploadState<MediaStoryItemPack>>(executor, errorMapper) {

    override fun createObservable(): Observable<DataLoader.UploadState<MediaStoryItemPack>> {
        return storyLoader.observeUploadStatuses()
            .ofType(DataLoader.UploadState::class.java)
            as Observable<DataLoader.UploadState<MediaStoryItemPack>>
    }
}
