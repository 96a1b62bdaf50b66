/*
 * Clears stale entries from four upload loaders in one operation: the validity read from remote
 * config is passed to each loader's removeOutdated, and the four resulting Completables run
 * merged.
 */
package com.brinorel.feature.mystory

import com.brinorel.config.RemoteConfigManager
import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.CompletableUseCase
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.media.entity.MediaStoryItemPack
import io.reactivex.Completable

class StoryMediaPreloadUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val storyLoader: DataLoader<MediaStoryItemPack>,
    private val messageLoader: DataLoader<MediaMessageItemPack>,
    private val highlightLoader: DataLoader<MediaMessageItemPack>,
    private val profilePictureLoader: DataLoader<MediaItem>,
    private val featureConfigHelper: RemoteConfigManager
) : CompletableUseCase(executor, errorMapper) {

    override fun createCompletable(): Completable {
        // Read once when the Completable is built, so a config change after that does not affect
        // this run.
        val validity = featureConfigHelper.getMediaUploadRequestValidity()

        // mergeArray subscribes to all four at once and completes only after every one completes;
        // the first error from any loader ends the merge with that error.
        return Completable.mergeArray(
            storyLoader.removeOutdated(validity),
            messageLoader.removeOutdated(validity),
            highlightLoader.removeOutdated(validity),
            profilePictureLoader.removeOutdated(validity)
        )
    }
}
