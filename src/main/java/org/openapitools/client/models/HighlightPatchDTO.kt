package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The fields of a highlight that an edit changes; null ones stay. */
data class HighlightPatchDTO(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("privacy")
    val privacy: StoryPrivacyEnumDTO? = null,
    @SerializedName("price")
    val price: Double? = null
)
