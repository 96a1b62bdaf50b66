package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/** An action members can request during a live show, with its price and whether it is offered. */
data class PerformerActionDTO(
    @SerializedName("actionId")
    val actionId: Int? = null,
    @SerializedName("actionName")
    val actionName: String? = null,
    @SerializedName("priceOptions")
    val priceOptions: List<Int>? = null,
    @SerializedName("price")
    val price: Float? = null,
    @SerializedName("status")
    val status: Status? = null,
    @SerializedName("updatedAt")
    val updatedAt: OffsetDateTime? = null
) {
    enum class Status {
        @SerializedName("enabled") ENABLED,
        @SerializedName("disabled") DISABLED
    }
}
