package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The subscription package the active performer offers. */
data class UpdateSubscriptionRequestDTO(
    @SerializedName("subscriptionId")
    val subscriptionId: String
)

/** The message the active performer's new subscribers get; null removes it. */
data class WelcomeMessageRequestDTO(
    @SerializedName("message")
    val message: String?
)
