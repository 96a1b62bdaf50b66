package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The body that creates a story item: the item's type and privacy under `data`. */
data class CreateMyStoryItemRequestDTO(
    @SerializedName("data")
    val data: MyStoryItemRequestDTO? = null
)
