/*
 * Prices for media attached to messages, with one pricing each for images and videos.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class PerformerMediaMessagePricingDTO(
    @SerializedName("image")
    val image: PerformerMediaPricingDTO? = null,
    @SerializedName("video")
    val video: PerformerMediaPricingDTO? = null
)
