package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * The prices a performer may ask for one kind of media in a message, and the preselected one.
 */
data class PerformerMediaPricingDTO(
    @SerializedName("defaultPrice")
    val defaultPrice: Double? = null,
    @SerializedName("options")
    val options: List<Double>? = null
)
