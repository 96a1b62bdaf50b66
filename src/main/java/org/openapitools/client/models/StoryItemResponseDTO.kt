package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A story item the server created. */
data class StoryItemResponseDTO(
    @SerializedName("data")
    val data: StoryItemDTO? = null
)
