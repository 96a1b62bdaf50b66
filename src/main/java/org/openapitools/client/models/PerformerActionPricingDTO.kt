package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * The price of one paid action and the prices the performer may choose from.
 */
data class PerformerActionPricingDTO(
    @SerializedName("price")
    val price: Double? = null,
    @SerializedName("options")
    val options: List<Double>? = null
)
