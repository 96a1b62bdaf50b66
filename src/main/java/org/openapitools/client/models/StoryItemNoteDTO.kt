package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** Where a note's text sits on its background. */
data class StoryItemNoteDTO(
    @SerializedName("positionOffsetX")
    val positionOffsetX: String? = null,
    @SerializedName("positionOffsetY")
    val positionOffsetY: String? = null
)
