package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * A performer's prices: the currency, the live show, text messages, media in messages and a video
 * call's minute.
 */
data class PerformerPricingDTO(
    @SerializedName("creditType")
    val creditType: PerformerPricingCreditTypeDTO? = null,
    @SerializedName("liveShow")
    val liveShow: PerformerActionPricingDTO? = null,
    @SerializedName("message")
    val message: PerformerActionPricingDTO? = null,
    @SerializedName("mediaMessage")
    val mediaMessage: PerformerMediaMessagePricingDTO? = null,
    @SerializedName("videoCall")
    val videoCall: PerformerActionPricingDTO? = null
)
