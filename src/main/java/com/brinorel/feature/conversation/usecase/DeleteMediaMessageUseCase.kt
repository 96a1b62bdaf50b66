package com.brinorel.feature.conversation.usecase

import com.brinorel.config.FileUtils
import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.media.entity.MediaMessageItemPack
import io.reactivex.Completable
import io.reactivex.CompletableSource
import java.io.File

/**
 * Deletes a media message through the loader, then removes its local file.
 */
class DeleteMediaMessageUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val loader: DataLoader<MediaMessageItemPack>
) : UseCase<MediaMessageItemPack>(executor, errorMapper) {

    override fun createCompletable(params: MediaMessageItemPack): Completable {
        // The file is deleted only after the cancel completes; if that call errors, andThen never
        // subscribes and the file stays on disk.
        return loader.cancel(params).andThen(CompletableSource {
            FileUtils.deleteFile(File(params.mediaItem.uri))
            // Completes whatever deleteFile does.
            it.onComplete()
        })
    }
}
