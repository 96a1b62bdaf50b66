package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** One story item of the performer, as the server answers it. */
data class MyStoryItemResponseDTO(
    @SerializedName("data")
    val data: MyStoryItemDTO? = null
)
