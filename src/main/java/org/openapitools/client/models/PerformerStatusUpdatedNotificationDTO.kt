package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/** The performer's account status changed. */
data class PerformerStatusUpdatedNotificationDTO(
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime? = null,
    @SerializedName("status")
    val status: PerformerStatusesEnumDTO? = null
)
