package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The performer's story items, as the server lists them. */
data class MyStoryItemListResponseDTO(
    @SerializedName("data")
    val data: List<MyStoryItemDTO>? = null
)
