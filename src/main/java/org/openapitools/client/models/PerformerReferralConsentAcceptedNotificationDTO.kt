package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/** The performer joined the referral programme. */
data class PerformerReferralConsentAcceptedNotificationDTO(
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime? = null
)
