package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A new highlight: its title, who may see it, its media type, its place and description. */
data class CreateHighlightRequestDTO(
    @SerializedName("title")
    val title: String,
    @SerializedName("privacy")
    val privacy: StoryPrivacyEnumDTO,
    @SerializedName("type")
    val type: StoryItemTypeEnumDTO,
    @SerializedName("order")
    val order: Float,
    @SerializedName("description")
    val description: String,
    /** An exclusive highlight's price. */
    @SerializedName("price")
    val price: Float? = null
)
