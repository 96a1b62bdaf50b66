/*
 * Builds and queues a media item pack the same way SaveMediaMessageUseCase does, from the file,
 * media type, thread id and message id. Instead of taking values from the request, it fixes the
 * target URL to an empty string and the price to 0.0.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.config.toMediaItem
import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.feature.conversation.request.StartProcessingMediaMessageBO
import io.reactivex.Completable

class SaveMediaPlaceholderUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val loader: DataLoader<MediaMessageItemPack>
) : UseCase<StartProcessingMediaMessageBO>(executor, errorMapper) {

    override fun createCompletable(params: StartProcessingMediaMessageBO): Completable {
        val mediaItem = params.file.toMediaItem(params.type)
        mediaItem.targetUrl = ""
        // The price is the literal 0.0 because the request supplies none.
        val messageItemPack = MediaMessageItemPack(mediaItem, params.threadId, params.messageId, 0.0)
        return loader.enqueue(messageItemPack)
    }
}
