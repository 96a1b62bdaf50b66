package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** Replaces a highlight item's medium (its custom preview) with one of the given type. */
data class UpdateInfluencerHighlightItemMediaRequestBodyDTO(
    @SerializedName("mediaType")
    val mediaType: MediaType
) {
    enum class MediaType(val value: String) {
        @SerializedName("image") IMAGE("image"),
        @SerializedName("video") VIDEO("video")
    }
}
