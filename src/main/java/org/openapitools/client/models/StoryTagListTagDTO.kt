package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A story tag as the tag list gives it: its text and the colour it is shown in ("#RRGGBB"). */
data class StoryTagListTagDTO(
    /** The story category's id, the cover id a story item is posted under. */
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("color")
    val color: String? = null
)
