package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * Whether the performer takes video calls.
 */
data class PerformerVideoCallDTO(
    @SerializedName("isEnabled")
    val isEnabled: Boolean? = null
)
