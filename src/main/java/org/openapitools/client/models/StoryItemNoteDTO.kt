package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A note: where its text sits on its background, its text and its background's colours. */
data class StoryItemNoteDTO(
    @SerializedName("positionOffsetX")
    val positionOffsetX: String? = null,
    @SerializedName("positionOffsetY")
    val positionOffsetY: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("colors")
    val colors: List<String>? = null
) {
    /** A story note of [text] on a background of [colors]. */
    constructor(text: String?, colors: List<String>?) : this(null, null, text, colors)
}
