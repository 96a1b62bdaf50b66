package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** Story items as the server lists them. */
data class StoryItemListResponseDTO(
    @SerializedName("data")
    val data: List<StoryItemDTO>? = null
)
