package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/** A referred creator's connection ended. */
data class PerformerReferralConnectionCutNotificationDTO(
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime? = null,
    @SerializedName("referralEntityName")
    val referralEntityName: String? = null
)
