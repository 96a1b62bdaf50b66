/*
 * Builds the two generated-client request bodies used for highlights: one for the highlight itself
 * and one for an item added to it, turning nullable inputs into defined values.
 */
package com.brinorel.feature.mystory.highlight

import org.openapitools.client.models.CreateHighlightRequestDTO
import org.openapitools.client.models.CreateHighlightedStoryItemRequestDTO
import org.openapitools.client.models.StoryItemNoteDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO
import org.openapitools.client.models.StoryPrivacyEnumDTO

class HighlightRequestFactory {

    fun createHighlightRequest(
        title: String,
        description: String,
        privacy: StoryPrivacyEnumDTO,
        order: Float?,
        mediaType: StoryItemTypeEnumDTO
    ): CreateHighlightRequestDTO {
        // A null order is sent as 0.0f. Title, privacy, mediaType and description pass through
        // unchanged.
        return CreateHighlightRequestDTO(
            title,
            privacy,
            mediaType,
            order ?: 0.0f,
            description
        )
    }

    fun createHighlightedStoryItemRequest(
        mediaType: StoryItemTypeEnumDTO,
        fileUuid: String?,
        positionOffsetX: String?,
        positionOffsetY: String?
    ): CreateHighlightedStoryItemRequestDTO {
        // The file list always has exactly one entry, and a null fileUuid is replaced via orEmpty.
        // Offsets are wrapped in a StoryItemNoteDTO only for NOTE items; any other media type
        // sends null even when offsets are given.
        return CreateHighlightedStoryItemRequestDTO(
            mediaType,
            listOf(fileUuid.orEmpty()),
            if (mediaType == StoryItemTypeEnumDTO.NOTE) {
                StoryItemNoteDTO(positionOffsetX, positionOffsetY)
            } else {
                null
            },
            true
        )
    }

}
