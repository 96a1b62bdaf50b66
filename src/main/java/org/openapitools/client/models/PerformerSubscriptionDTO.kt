package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** Whether the performer offers subscriptions. */
data class PerformerSubscriptionDTO(
    @SerializedName("isSubscriptionEnabled")
    val isSubscriptionEnabled: Boolean? = null,
    /** The package the performer's subscribers pay for. */
    @SerializedName("subscriptionPackageId")
    val subscriptionPackageId: String? = null
)
