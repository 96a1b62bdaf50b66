/*
 * Streams WorkManager WorkInfo lists from both the story and highlight loaders. mergeWith
 * interleaves their emissions, so each item is one loader's list as emitted, not a combined list,
 * and the stream ends only when both sources complete.
 */
package com.brinorel.feature.mystory.upload

import androidx.work.WorkInfo
import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.media.entity.MediaStoryItemPack
import io.reactivex.Observable

class WorkListUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val storyLoader: DataLoader<MediaStoryItemPack>,
    private val highlightLoader: DataLoader<MediaMessageItemPack>
) : NoParamsObservableUseCase<List<WorkInfo>>(executor, errorMapper) {

    override fun createObservable(): Observable<List<WorkInfo>> =
        storyLoader.workInfos.mergeWith(highlightLoader.workInfos)
}
