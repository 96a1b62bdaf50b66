package com.brinorel.story.player

import com.brinorel.ui.view.storyprogressbar.StoryProgressItem
import com.brinorel.ui.view.storyprogressbar.StoryProgressItem.StoryPrivacy
import org.openapitools.client.models.StoryStatusReasonDTO

/**
 * What the story players show of one story item: its media ([content], played from [url]), its
 * review or upload status and how long its progress segment runs.
 */
abstract class StoryItemBase(
    open val id: Int,
    open val isVideo: Boolean,
    open val content: String?,
    open val status: StoryItemStatus?,
    open val statusReason: StoryStatusReasonDTO?,
    override val privacy: StoryPrivacy,
    override val duration: Int
) : StoryProgressItem {

    /** Where the player loads the media from. */
    open val url: String?
        get() = content

    /** Set while the item's playback is held (the player keeps its progress segment paused). */
    var isPaused: Boolean = false

    enum class StoryItemStatus { UPLOADING, FAILED, MWH_FAILED, PROCESSING, PENDING, REJECTED, APPROVED }
}
