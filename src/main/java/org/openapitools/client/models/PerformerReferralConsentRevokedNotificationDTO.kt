package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/** The performer left the referral programme. */
data class PerformerReferralConsentRevokedNotificationDTO(
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime? = null
)
