package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The subscription packages a performer may offer. */
data class SubscriptionPackageListResponseDTO(
    @SerializedName("data")
    val data: List<SubscriptionPackageDTO>? = null
)

/** One subscription package: its id and its monthly price in credits. */
data class SubscriptionPackageDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("price")
    val price: Float? = null
)
