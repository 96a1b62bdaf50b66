package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** Asks for a stream resource for the platform the performer streams from. */
data class CreateStreamResourceRequestDTO(
    @SerializedName("platform")
    val platform: String
)
