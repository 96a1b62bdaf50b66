/*
 * Re-queues the upload of one highlight's media from its locally stored copy. The lookup runs only
 * when the returned Completable is subscribed. It reads the repository by highlight and story item
 * id. The stored file and story item type become a media item targeted at the item's upload URL.
 * That item is wrapped in a message pack and handed to the loader, keyed by story item id.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase as CompletableUseCase
import com.brinorel.work.media.MediaItemFactory
import com.brinorel.common.repository.highlight.HighlightRepository
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.feature.mystory.upload.param.RetryHighlightUploadBO
import com.brinorel.work.DataLoader
import io.reactivex.Completable
import io.reactivex.Single

internal class HighlightUploadUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val highlightRepository: HighlightRepository,
    val loader: DataLoader<MediaMessageItemPack>,
) : CompletableUseCase<RetryHighlightUploadBO>(executor, errorMapper) {

    override fun createCompletable(params: RetryHighlightUploadBO): Completable {
        return Single.fromCallable { highlightRepository.findHighlight(params.highlightId, params.storyItemId) }
            .flatMapCompletable { optional ->
                val localHighlight = optional.value
                // A missing highlight or a null upload URL makes error() throw inside the mapper.
                // RxJava turns either case into an error from the Completable rather than a crash.
                if (localHighlight != null) {
                    return@flatMapCompletable loader.enqueue(
                        params.storyItemId,
                        MediaMessageItemPack(
                            MediaItemFactory.createForInfluencery(
                                localHighlight.file,
                                localHighlight.storyItem.type
                            ).apply { targetUrl = localHighlight.storyItem.uploadUrl ?: error("empty upload url") },
                            params.highlightId,
                            params.storyItemId,
                            -1.0
                        )
                    )
                }
                error("local highlight is null")
            }
    }
}
