/*
 * Screen-side callbacks for the story player: showing the story list and a single story, the user
 * name, toasts and a highlight menu, plus closing and hiding loading.
 */
package com.brinorel.feature.influencery.mystory.storyplayer

import com.brinorel.common.mvp.LoadingView
import com.brinorel.core.data.model.story.StoryItemModel
import com.brinorel.feature.influencery.managehighlight.model.HighlightVM

interface StoryPlayerView : LoadingView {
    fun showStories(stories: List<StoryItemModel>, position: Int = 0)

    fun showUserName(name: String)

    fun close()

    fun showToast(message: String)

    override fun hideLoading()

    fun showStory(story: StoryItemModel)

    fun showHighlightMenu(highlight: HighlightVM)
}
