package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * Whether the active performer may turn subscriptions on: the account's required age in days when
 * it is too young, and whether it has the videos subscribers need.
 */
data class SubscriptionAvailabilityDTO(
    @SerializedName("requiredAccountAgeDays")
    val requiredAccountAgeDays: Int? = null,
    @SerializedName("hasEnoughVideos")
    val hasEnoughVideos: Boolean? = null
)

/** Turns the active performer's subscriptions on or off. */
data class SubscriptionModelRequestDTO(
    @SerializedName("isEnabled")
    val isEnabled: Boolean
)
