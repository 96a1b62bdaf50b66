package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** One thread, as the server answers it. */
data class ThreadResponseDTO(
    @SerializedName("data")
    val data: ThreadDTO? = null
)
