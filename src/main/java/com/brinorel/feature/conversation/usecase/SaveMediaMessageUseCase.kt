/*
 * Turns the request's file into a media item of the requested type and points it at the request's
 * upload URL. It then queues that item on the DataLoader together with the thread id, message id
 * and price. The returned Completable is the loader's enqueue result.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.config.toMediaItem
import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.feature.conversation.request.PostMediaMessageRequestBO
import io.reactivex.Completable

class SaveMediaMessageUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val loader: DataLoader<MediaMessageItemPack>
) : UseCase<PostMediaMessageRequestBO>(executor, errorMapper) {

    override fun createCompletable(params: PostMediaMessageRequestBO): Completable {
        val mediaItem = params.file.toMediaItem(params.type)
        // targetUrl is assigned after the item is built but before it is packed, so the queued
        // pack already carries the upload URL.
        mediaItem.targetUrl = params.uploadUrl

        val messageItemPack = MediaMessageItemPack(mediaItem, params.threadId, params.messageId, params.price)
        return loader.enqueue(messageItemPack)
    }
}
