package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A change to one action: its price and whether it is offered. */
data class PerformerActionPatchRequestDTO(
    @SerializedName("actionId")
    val actionId: Int? = null,
    @SerializedName("price")
    val price: Int? = null,
    @SerializedName("status")
    val status: Status? = null
) {
    enum class Status {
        @SerializedName("enabled") ENABLED,
        @SerializedName("disabled") DISABLED
    }
}
