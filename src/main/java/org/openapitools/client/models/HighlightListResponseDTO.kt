package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The performer's highlights as the server lists them. */
data class HighlightListResponseDTO(
    @SerializedName("data")
    val data: List<HighlightDTO>
)
