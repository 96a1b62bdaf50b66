package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A video's size, address and length in seconds. */
data class VideoDTO(
    @SerializedName("width")
    val width: Int? = null,
    @SerializedName("height")
    val height: Int? = null,
    @SerializedName("uri")
    val uri: String? = null,
    @SerializedName("duration")
    val duration: Int? = null
)
