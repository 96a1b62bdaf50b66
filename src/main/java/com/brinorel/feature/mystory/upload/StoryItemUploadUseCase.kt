/*
 * Hands a prepared story media pack directly to the story loader's enqueue and returns its
 * Completable unchanged. Unlike the local-story flows, nothing is read from a repository first.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase as CompletableUseCase
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.work.DataLoader
import io.reactivex.Completable

class StoryItemUploadUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val loader: DataLoader<MediaStoryItemPack>,
) : CompletableUseCase<MediaStoryItemPack>(executor, errorMapper) {

    override fun createCompletable(params: MediaStoryItemPack): Completable {
        return loader.enqueue(params)
    }
}
