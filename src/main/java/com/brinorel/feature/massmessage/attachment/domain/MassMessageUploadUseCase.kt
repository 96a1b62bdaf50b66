/*
 * Uploads a mass message attachment in two stages and emits its id. The repository is first asked
 * for an upload target, given the media type and whether the size is positive. A media item built
 * from the file is then pointed at the returned URL and enqueued with the loader, paired with the
 * id. Because the enqueue blocks inside flatMap, the id is emitted only after the loader accepted
 * the item.
 */
package com.brinorel.feature.massmessage.attachment.domain

import com.brinorel.config.toMediaItem
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.media.entity.MediaMassMessageItemPack
import com.brinorel.feature.massmessage.attachment2.MediaAttachment
import com.brinorel.messenger.attachment.AttachmentRepository
import com.brinorel.work.DataLoader
import io.reactivex.Single

class MassMessageUploadUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: AttachmentRepository,
    val loader: DataLoader<MediaMassMessageItemPack>
) : SingleUseCase<MediaAttachment, Int>(executor, errorMapper) {

    override fun createSingle(params: MediaAttachment): Single<Int> =
        repository.uploadAttachment(params.mediaType, params.size > 0)
                .flatMap {
                    val item = params.file.toMediaItem(params.mediaType).apply {
                        // A response with no upload URL or no id throws here, and RxJava turns
                        // that into an error of the returned Single.
                        targetUrl = it.uploadUrl!!
                    }
                    // blockingAwait holds the thread running flatMap until the enqueue completes;
                    // an enqueue error is rethrown and fails the Single.
                    loader.enqueue(MediaMassMessageItemPack(item, it.id!!)).blockingAwait()

                    Single.just(it.id)
                }
}
