/*
 * Starts the upload of a story kept in MyStoryRepository by its id. The lookup is deferred until
 * subscription. It builds the same kind of pack as the influencery flow, but through the my-story
 * factory and privacy mapping. The pack goes to the loader's replace rather than enqueue, keyed by
 * the story id.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase as CompletableUseCase
import com.brinorel.work.media.MediaItemFactory
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.common.repository.mystory.MyStoryRepository
import com.brinorel.live.event.PrivacyMapper
import com.brinorel.work.DataLoader
import io.reactivex.Completable
import io.reactivex.Single

class LocalStoryUploadUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val privacyMapper: PrivacyMapper,
    private val myStoryRepository: MyStoryRepository,
    private val loader: DataLoader<MediaStoryItemPack>,
) : CompletableUseCase<Int>(executor, errorMapper) {

    override fun createCompletable(params: Int): Completable {
        return Single.fromCallable { myStoryRepository.findLocalStory(params) }
            .flatMapCompletable { optional ->
                val localStory = optional.value
                if (localStory != null) {
                    return@flatMapCompletable loader.replace(
                        params,
                        MediaStoryItemPack(
                            MediaItemFactory.createForMyStory(localStory.file, localStory.storyItem.type!!).apply {
                                targetUrl = localStory.storyItem.uploadUrl ?: error("empty upload url")
                            },
                            params,
                            privacyMapper.toMyStoryPrivacy(localStory.storyItem.privacy)
                        )
                    )
                }
                error("local story is null")
            }
    }
}
