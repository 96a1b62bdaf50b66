/*
 * Picks, for each of video, image and note, the story item that a highlight shows, along with that
 * type's overall upload status. Upload states are grouped by the media type of their pack.
 * StoryUploadStatusResolver turns each group into an id and a status, and a positive id selects
 * the story item directly. Otherwise the list is searched by type. The three items and three
 * statuses are returned together in one HighlightItemState.
 */
package com.brinorel.feature.profilewithhighlights.highlight

import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.work.DataLoader
import org.openapitools.client.models.StoryItemDTO
import org.openapitools.client.models.StoryItemStatusEnumDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO

class HighlightStoryItemSelector(
    private val uploadStatusMapper: StoryUploadStatusResolver
) {

    // Prefers a rejected item of the given type, otherwise the first item of that type.
    private fun findStoryItemByType(items: List<StoryItemDTO>, type: StoryItemTypeEnumDTO): StoryItemDTO? {
        // Runs two passes: given an IMAGE item that is not rejected with id 1 and a REJECTED IMAGE
        // item with id 2, an IMAGE lookup returns id 2, and with no item of the type it returns
        // null.
        return items.find { it.type == type && it.status == StoryItemStatusEnumDTO.REJECTED }
            ?: items.find { it.type == type }
    }

    fun selectHighlightItems(
        storyItems: List<StoryItemDTO>,
        statuses: List<DataLoader.UploadState<MediaStoryItemPack>>
    ): HighlightState.HighlightItemState {
        // A status whose media item is neither video, image nor note falls into no group and is
        // ignored.
        val videoStates = statuses.filter { it.value.mediaItem.isVideo() }
        val imageStates = statuses.filter { it.value.mediaItem.isImage() }
        val audioStates = statuses.filter { it.value.mediaItem.type == MediaItem.Type.NOTE }

        val (videoId, videoUploadStatus) = uploadStatusMapper.findOverallStatus(videoStates, storyItems)
        val (imageId, imageUploadStatus) = uploadStatusMapper.findOverallStatus(imageStates, storyItems)
        val (audioId, audioUploadStatus) = uploadStatusMapper.findOverallStatus(audioStates, storyItems)

        // A positive id from the resolver takes precedence, and the item is then looked up only by
        // that id; zero or a negative id falls back to the type search.
        val videoStoryItem = if (videoId > 0) storyItems.find { it.id == videoId } else findStoryItemByType(storyItems, StoryItemTypeEnumDTO.VIDEO)

        val imageStoryItem = if (imageId > 0) storyItems.find { it.id == imageId } else findStoryItemByType(storyItems, StoryItemTypeEnumDTO.IMAGE)

        val noteStoryItem = if (audioId > 0) storyItems.find { it.id == audioId } else findStoryItemByType(storyItems, StoryItemTypeEnumDTO.NOTE)

        val firstItems = FirstStoryItemsByTypeVM(
            videoStory = videoStoryItem,
            imageStory = imageStoryItem,
            noteStory = noteStoryItem
        )
        val status = StoriesUploadStatus(
            videoUploadStatus = videoUploadStatus,
            imageUploadStatus = imageUploadStatus,
            noteUploadStatus = audioUploadStatus
        )
        return HighlightState.HighlightItemState(
            profile = firstItems,
            status = status
        )
    }

}
