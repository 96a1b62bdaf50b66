/*
 * Body of a push subscription request, its details nested under data.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class TokenPushSubscriptionRequestDTO(
    @SerializedName("data")
    val `data`: TokenPushSubscriptionRequestDataDTO? = null
)
