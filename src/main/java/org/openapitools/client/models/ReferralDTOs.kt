package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The kind of account a referral programme counts: a performer. */
enum class ExternalEntityTypeEnumDTO(val value: String) {
    @SerializedName("performer") PERFORMER("performer");

    /** The query form. */
    override fun toString() = value
}

/** The performer's referral link. */
data class GetPerformerReferralLinkResponseDTO(
    @SerializedName("data")
    val data: Data? = null
) {
    data class Data(
        @SerializedName("link")
        val link: String? = null
    )
}

/** What the referrer's invitations brought: the creators who joined, and the income from them. */
data class ReferrerStatisticsResponseDTO(
    @SerializedName("data")
    val data: Data? = null
) {
    data class Data(
        @SerializedName("referredCount")
        val referredCount: Int? = null,
        @SerializedName("income")
        val income: Double? = null
    )
}
