/*
 * Queues the upload of a locally saved story by its id. The repository lookup runs only on
 * subscription. The stored file and story item type become a media item targeted at the item's
 * upload URL. That item is packed with the id and the story's privacy, mapped by PrivacyMapper.
 * The pack is then enqueued in the loader under the same id.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase as CompletableUseCase
import com.brinorel.work.media.MediaItemFactory
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.common.repository.story.InfluenceryStoryRepository
import com.brinorel.live.event.PrivacyMapper
import com.brinorel.work.DataLoader
import io.reactivex.Completable
import io.reactivex.Single

internal class InfluenceryStoryUploadUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val privacyMapper: PrivacyMapper,
    private val influenceryStoryRepository: InfluenceryStoryRepository,
    private val loader: DataLoader<MediaStoryItemPack>,
) : CompletableUseCase<Int>(executor, errorMapper) {

    override fun createCompletable(params: Int): Completable {
        return Single.fromCallable { influenceryStoryRepository.findLocalStory(params) }
            .flatMapCompletable { optional ->
                val localStory = optional.value
                // A null story or a null upload URL makes error() throw in the mapper. RxJava
                // delivers that as onError of the returned Completable.
                if (localStory != null) {
                    return@flatMapCompletable loader.enqueue(
                        params,
                        MediaStoryItemPack(
                            MediaItemFactory.createForInfluencery(localStory.file, localStory.storyItem.type).apply {
                                targetUrl = localStory.storyItem.uploadUrl ?: error("empty upload url")
                            },
                            params,
                            privacyMapper.toInfluenceryPrivacy(localStory.storyItem.privacy)
                        )
                    )
                }
                error("local story is null")
            }
    }
}
