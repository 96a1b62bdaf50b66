package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The body that opens a thread: its partner under `data`. */
data class CreateThreadRequestDTO(
    @SerializedName("data")
    val data: CreateThreadRequestDataDTO? = null
)
