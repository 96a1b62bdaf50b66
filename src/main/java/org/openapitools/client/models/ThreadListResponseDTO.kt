/*
 * The server's list of threads, held under its data field.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class ThreadListResponseDTO(
    @SerializedName("data")
    val data: List<ThreadDTO>? = null
)
