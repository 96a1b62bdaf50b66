package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A picture's address and size in pixels. */
data class ImageDTO(
    @SerializedName("uri")
    val uri: String? = null,
    @SerializedName("width")
    val width: Int? = null,
    @SerializedName("height")
    val height: Int? = null
)
