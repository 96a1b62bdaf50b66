package com.brinorel.ui.view.storyprogressbar

/** One segment of [StoriesProgressView]: how long it runs (seconds) and who may see the story. */
interface StoryProgressItem {
    val duration: Int
    val privacy: StoryPrivacy

    enum class StoryPrivacy { FREE, PREMIUM }
}
