/*
 * Reports whether any of the five data loaders is still busy. Each loader's isFinished Single is
 * zipped, and the five results pass through LoadingFinishedCombiner. The Single therefore emits
 * true while work remains and false only once all five report finished. If any source Single
 * fails, the zip fails and no value is emitted.
 */
package com.brinorel.feature.main.session

import android.content.Context
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.media.entity.MediaMassMessageItemPack
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.work.DataLoader
import io.reactivex.Single

class LoadingFinishedUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val context: Context,
    private val storyLoader: DataLoader<MediaStoryItemPack>,
    private val highlightLoader: DataLoader<MediaMessageItemPack>,
    private val messageLoader: DataLoader<MediaMessageItemPack>,
    private val massMessageLoader: DataLoader<MediaMassMessageItemPack>,
    private val profilePictureLoader: DataLoader<MediaItem>
) : NoParamsSingleUseCase<Boolean>(executor, errorMapper) {

    /**
     * Source order matches the combiner's parameter order. Swapping two sources would only change
     * which name a flag carries, since the combiner treats all five alike.
     */
    override fun createSingle(): Single<Boolean> = Single.zip(
        storyLoader.isFinished(context),
        highlightLoader.isFinished(context),
        messageLoader.isFinished(context),
        massMessageLoader.isFinished(context),
        profilePictureLoader.isFinished(context),
        LoadingFinishedCombiner
    )
}
