/*
 * Declares what the story screen asks of its presenter: loading, observing, marking as viewed,
 * uploading and deleting stories, with results delivered to a MyStoryView.
 */
package com.brinorel.feature.mystory

import com.brinorel.core.presenter.CorePresenter
import java.io.File

class MyStoryContract {
    abstract class Presenter : CorePresenter<MyStoryView>() {
        abstract fun loadStoriesFrom(storyItemId: Int?)
        abstract fun loadStoryById(storyId: Int)
        abstract fun markStoryViewed(storyId: Int)
        abstract fun observeStories()
        abstract fun observeProfilePicture()
        abstract fun uploadStory(storyFile: File)
        abstract fun deleteStory(storyId: Int)
    }
}
