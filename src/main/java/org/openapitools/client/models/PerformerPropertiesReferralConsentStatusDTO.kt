package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The performer's answer to the referral programme: none yet (default), accepted or revoked. */
data class PerformerPropertiesReferralConsentStatusDTO(
    @SerializedName("label")
    val label: Label? = null
) {
    enum class Label(val value: String) {
        @SerializedName("default") DEFAULT("default"),
        @SerializedName("accepted") ACCEPTED("accepted"),
        @SerializedName("revoked") REVOKED("revoked")
    }
}
