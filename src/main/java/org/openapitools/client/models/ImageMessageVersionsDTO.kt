package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The sizes a photo message is served in. */
data class ImageMessageVersionsDTO(
    @SerializedName("mobile")
    val mobile: ImageDTO? = null
)
