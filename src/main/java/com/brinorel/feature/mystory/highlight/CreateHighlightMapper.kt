package com.brinorel.feature.mystory.highlight

import org.openapitools.client.models.CreateHighlightRequestDTO
import org.openapitools.client.models.CreateHighlightedStoryItemRequestDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO
import org.openapitools.client.models.StoryPrivacyEnumDTO

/** The requests of a new highlight and its first item, in the form content creation makes them. */
class CreateHighlightMapper(private val factory: HighlightRequestFactory = HighlightRequestFactory()) {

    fun createStoryItemRequest(
        mediaType: StoryItemTypeEnumDTO,
        coverId: String?,
        positionOffsetX: String?,
        positionOffsetY: String?
    ): CreateHighlightedStoryItemRequestDTO =
        factory.createHighlightedStoryItemRequest(mediaType, coverId, positionOffsetX, positionOffsetY)

    /** An exclusive highlight's [price]; null for a free one. */
    fun createHighlightRequest(
        title: String,
        description: String,
        visibility: StoryPrivacyEnumDTO,
        price: Float?,
        mediaType: StoryItemTypeEnumDTO
    ): CreateHighlightRequestDTO =
        factory.createHighlightRequest(title, description, visibility, null, mediaType).copy(price = price)
}
