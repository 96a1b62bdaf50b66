package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The subscription as the server stored it. */
data class TokenPushSubscriptionResponseDTO(
    @SerializedName("data")
    val `data`: TokenPushSubscriptionRequestDataDTO? = null
)
