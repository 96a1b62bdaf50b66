/*
 * Passes a ready-built message media pack straight to the loader's single-argument enqueue, with
 * no repository lookup. The executor and error mapper go to the base use case.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase as CompletableUseCase
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.work.DataLoader
import io.reactivex.Completable

internal class MessageUploadUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val loader: DataLoader<MediaMessageItemPack>,
) : CompletableUseCase<MediaMessageItemPack>(executor, errorMapper) {

    override fun createCompletable(params: MediaMessageItemPack): Completable {
        return loader.enqueue(params)
    }
}
