package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A story tag as the tag list gives it: its text and the colour it is shown in ("#RRGGBB"). */
data class StoryTagListTagDTO(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("color")
    val color: String? = null
)
