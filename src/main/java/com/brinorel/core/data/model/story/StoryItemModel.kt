package com.brinorel.core.data.model.story

import com.brinorel.story.player.StoryItemBase
import com.brinorel.story.player.StoryItemBase.StoryItemStatus
import com.brinorel.ui.view.storyprogressbar.StoryProgressItem.StoryPrivacy
import org.openapitools.client.models.StoryStatusReasonDTO
import org.threeten.bp.OffsetDateTime

/**
 * A story item of a story or highlight as the story player shows it: the item, the story and
 * highlight it belongs to, its tag and when it was created. The player plays [mediaUrl].
 */
data class StoryItemModel(
    override val id: Int,
    val storyId: Int,
    val highlightId: Int,
    override val isVideo: Boolean,
    val mediaUrl: String?,
    override val privacy: StoryPrivacy,
    override val duration: Int,
    override val status: StoryItemStatus,
    override val statusReason: StoryStatusReasonDTO?,
    val tag: String?,
    val createdAt: OffsetDateTime?
) : StoryItemBase(
    id = id,
    isVideo = isVideo,
    content = mediaUrl,
    status = status,
    statusReason = statusReason,
    privacy = privacy,
    duration = duration
) {
    /** The item's id, under the name the story player's upload events compare. */
    val itemId: Int get() = id
}
