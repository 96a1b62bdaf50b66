package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The story tags (categories) a story item can be posted under. */
data class StoryTagListResponseDTO(
    @SerializedName("data")
    val data: List<StoryTagListTagDTO>? = null
)
