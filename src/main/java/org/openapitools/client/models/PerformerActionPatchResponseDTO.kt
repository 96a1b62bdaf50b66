package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The action as changed. */
data class PerformerActionPatchResponseDTO(
    @SerializedName("data")
    val data: PerformerActionDTO? = null
)
