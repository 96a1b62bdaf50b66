/*
 * Turns a MyStoryItemDTO from the API, plus an optional local upload state, into a
 * MyStoryItemModel for the story player. Privacy, duration and content get fixed fallbacks, and a
 * local upload state takes precedence over the server status.
 */
package com.brinorel.feature.mystory.highlight

import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.story.player.StoryItemBase.StoryItemStatus
import com.brinorel.ui.view.storyprogressbar.StoryProgressItem.StoryPrivacy
import com.brinorel.work.DataLoader
import org.openapitools.client.models.MyStoryItemDTO

class MyStoryItemMapper {

    /**
     * Throws if id is null, or if a VIDEO item has a null duration. Other types get a fixed
     * duration of 6. Only the first media entry's contentUrl is used, and null media gives null
     * content. statusReason is always null here.
     */
    fun toMyStoryItem(
        input: MyStoryItemDTO,
        uploadState: DataLoader.UploadState<MediaStoryItemPack>?
    ) = MyStoryItemModel(
        id = input.id!!,
        isVideo = input.type == MyStoryItemDTO.Type.VIDEO,
        content = input.media?.get(0)?.contentUrl,
        privacy = when (input.privacy) {
            MyStoryItemDTO.Privacy.FREE -> StoryPrivacy.FREE
            MyStoryItemDTO.Privacy.PREMIUM -> StoryPrivacy.PREMIUM
            null -> StoryPrivacy.PREMIUM
        },
        duration = if (input.type == MyStoryItemDTO.Type.VIDEO) input.duration!! else 6,
        expiresIn = input.expiresIn?.toDouble(),
        status = resolveStatus(uploadState, input.status),
        statusReason = null
    )

    /**
     * Local upload state wins. For example, Uploading with apiStatus "rejected" yields UPLOADING.
     * A null or other upload state falls through to the API string, where any value other than
     * "created" or "rejected" (null included) yields APPROVED.
     */
    private fun resolveStatus(
        uploadState: DataLoader.UploadState<MediaStoryItemPack>?,
        apiStatus: String?
    ): StoryItemStatus =
        when (uploadState) {
            is DataLoader.UploadState.Uploading -> StoryItemStatus.UPLOADING
            is DataLoader.UploadState.Failed -> StoryItemStatus.FAILED
            else -> when (apiStatus) {
                "created" -> StoryItemStatus.PROCESSING
                "rejected" -> StoryItemStatus.REJECTED
                else -> StoryItemStatus.APPROVED
            }
        }
}
