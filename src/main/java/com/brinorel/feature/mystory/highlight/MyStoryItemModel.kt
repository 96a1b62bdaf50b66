/*
 * Immutable story item that forwards every field except expiresIn to StoryItemBase and also
 * implements StoryProgressItem. It is usable both by the story player and by the progress bar. As
 * a data class, equality and copy cover all constructor fields, expiresIn included.
 */
package com.brinorel.feature.mystory.highlight

import com.brinorel.story.player.StoryItemBase
import com.brinorel.story.player.StoryItemBase.StoryItemStatus
import com.brinorel.ui.view.storyprogressbar.StoryProgressItem
import com.brinorel.ui.view.storyprogressbar.StoryProgressItem.StoryPrivacy
import org.openapitools.client.models.StoryStatusReasonDTO

data class MyStoryItemModel(
    override val id: Int,
    override val isVideo: Boolean,
    override val content: String?,
    override val privacy: StoryPrivacy,
    override val duration: Int,
    val expiresIn: Double?,
    override val status: StoryItemStatus?,
    override val statusReason: StoryStatusReasonDTO?
) : StoryItemBase(
    id = id,
    isVideo = isVideo,
    content = content,
    status = status,
    statusReason = statusReason,
    privacy = privacy,
    duration = duration
), StoryProgressItem
