package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The versions a video message is served in. */
data class VideoMessageVersionsDTO(
    @SerializedName("mobile")
    val mobile: VideoDTO? = null
)
