package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** One highlight as the server answers it. */
data class HighlightResponseDTO(
    @SerializedName("data")
    val data: HighlightDTO
)
