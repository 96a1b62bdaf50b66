package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A person (user account) who runs a performer. */
data class PerformerPersonDTO(
    @SerializedName("id")
    val id: Int? = null
)
