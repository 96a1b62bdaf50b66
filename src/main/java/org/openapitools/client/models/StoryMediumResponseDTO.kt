package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A story item's medium after the server replaced it. */
data class StoryMediumResponseDTO(
    @SerializedName("data")
    val data: StoryMediumDTO? = null
)
