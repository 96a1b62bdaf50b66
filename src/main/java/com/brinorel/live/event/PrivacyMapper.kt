package com.brinorel.live.event

import org.openapitools.client.models.MyStoryItemDTO
import org.openapitools.client.models.MyStoryItemRequestDTO
import org.openapitools.client.models.StoryItemPrivacyEnumDTO

/** A story item's privacy, as the server answered it, in the form an upload of the item carries it. */
class PrivacyMapper {

    fun toMyStoryPrivacy(privacy: MyStoryItemDTO.Privacy?): MyStoryItemRequestDTO.Privacy? = when (privacy) {
        MyStoryItemDTO.Privacy.FREE -> MyStoryItemRequestDTO.Privacy.FREE
        MyStoryItemDTO.Privacy.PREMIUM -> MyStoryItemRequestDTO.Privacy.PREMIUM
        null -> null
    }

    fun toInfluenceryPrivacy(privacy: StoryItemPrivacyEnumDTO?): MyStoryItemRequestDTO.Privacy? = when (privacy) {
        StoryItemPrivacyEnumDTO.FREE -> MyStoryItemRequestDTO.Privacy.FREE
        StoryItemPrivacyEnumDTO.SUBSCRIPTION_ONLY -> MyStoryItemRequestDTO.Privacy.PREMIUM
        null -> null
    }
}
