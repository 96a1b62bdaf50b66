package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/** A creator joined through the performer's referral. */
data class PerformerReferralConnectionCreatedNotificationDTO(
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime? = null,
    @SerializedName("referralEntityName")
    val referralEntityName: String? = null
)
