package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A new story item: its type, the story categories (covers) it is shown under, who may see it, and a note's text. */
data class CreateStoryItemRequestDTO(
    @SerializedName("type")
    val type: StoryItemTypeEnumDTO,
    @SerializedName("storyCoverIds")
    val storyCoverIds: List<String>,
    @SerializedName("privacy")
    val privacy: StoryItemPrivacyEnumDTO,
    @SerializedName("note")
    val note: StoryItemNoteDTO? = null
)
