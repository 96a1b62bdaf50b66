/*
 * Deletes the on-disk file behind a video, audio or image conversation item, as a Completable
 * whose work runs only when subscribed; every other item kind completes without touching disk.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import io.reactivex.Completable

class ClearAttachmentsUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    ) : UseCase<ConversationItem>(executor, errorMapper) {


    override fun createCompletable(params: ConversationItem): Completable {
        return Completable.fromAction {
            // Branches are tried in order and the first type match wins; each branch does the same
            // thing, a null file skips deletion, and deleteRecursively also removes directories
            // with their contents while its Boolean result is ignored, so a failed delete still
            // completes.
            when (params) {
                is ConversationItem.VideoMediaItem -> {
                    params.file?.deleteRecursively()
                }
                is ConversationItem.VideoMediaItem.LocalVideoItem -> {
                    params.file?.deleteRecursively()
                }
                is ConversationItem.AudioMediaItem -> {
                    params.file?.deleteRecursively()
                }
                is ConversationItem.AudioMediaItem.LocalAudioItem -> {
                    params.file?.deleteRecursively()
                }
                is ConversationItem.ImageMediaItem -> {
                    params.file?.deleteRecursively()
                }
                is ConversationItem.ImageMediaItem.LocalImageItem -> {
                    params.file?.deleteRecursively()
                }
                else -> {}
            }
        }
    }



}
