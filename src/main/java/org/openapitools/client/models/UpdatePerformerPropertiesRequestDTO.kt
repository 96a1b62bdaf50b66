package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A change of the active performer's properties; only the fields given are changed. */
data class UpdatePerformerPropertiesRequestDTO(
    @SerializedName("displayName")
    val displayName: String? = null,
    @SerializedName("biography")
    val biography: String? = null,
    @SerializedName("location")
    val location: String? = null,
    @SerializedName("liveShow")
    val liveShow: Float? = null,
    @SerializedName("message")
    val message: Float? = null,
    @SerializedName("videoCall")
    val videoCall: Float? = null,
    @SerializedName("nextOnlineSession")
    val nextOnlineSession: UpdatePerformerPropertiesRequestNextOnlineSessionDTO? = null,
    /** "1" gives the referral programme's consent. */
    @SerializedName("referralConsentStatus")
    val referralConsentStatus: String? = null
)
