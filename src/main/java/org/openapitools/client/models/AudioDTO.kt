package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A voice recording's address and length in seconds. */
data class AudioDTO(
    @SerializedName("uri")
    val uri: String? = null,
    @SerializedName("duration")
    val duration: Int? = null
)
