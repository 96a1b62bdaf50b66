package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The active performer's subscription figures. */
data class SubscriptionStatisticsResponseDTO(
    @SerializedName("data")
    val data: SubscriptionStatisticsDTO? = null
)

/** How many members hold a running subscription to the performer. */
data class SubscriptionStatisticsDTO(
    @SerializedName("activeSubscriptions")
    val activeSubscriptions: Int? = null
)
