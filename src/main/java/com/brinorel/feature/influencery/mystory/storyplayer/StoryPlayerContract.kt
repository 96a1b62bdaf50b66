/*
 * Declares the operations a story player screen drives on its presenter: choosing stories and
 * items, ending a story, item type changes, pausing, resuming, progress ticks, sharing and
 * reporting. Implementations are bound to StoryPlayerView through CorePresenter.
 */
package com.brinorel.feature.influencery.mystory.storyplayer

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.core.data.model.story.NavigationParams
import org.openapitools.client.models.StoryItemTypeEnumDTO

object StoryPlayerContract {

    abstract class Presenter : CorePresenter<StoryPlayerView>() {

        abstract fun selectStory(position: Int)

        abstract fun selectItem(storyPosition: Int, itemPosition: Int, itemCount: Int)

        abstract fun onStoryEnded(position: Int)

        abstract fun onItemTypeChanged(
            storyPosition: Int,
            itemType: StoryItemTypeEnumDTO?,
            mediaCount: Int
        )

        abstract fun onPause()

        abstract fun onResume()

        abstract fun onProgress(storyPosition: Int, progress: Int?)

        abstract fun onShareRequested(view: NavigationParams, storyPosition: Int)

        abstract fun onReportStory()
    }
}
