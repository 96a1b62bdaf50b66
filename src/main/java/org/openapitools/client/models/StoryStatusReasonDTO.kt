package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** Why a story item was rejected, as the reviewer wrote it. */
data class StoryStatusReasonDTO(
    @SerializedName("description")
    val description: String? = null
)
