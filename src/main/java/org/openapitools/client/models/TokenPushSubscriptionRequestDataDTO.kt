/*
 * A device's push registration: its push token, platform, app id and the identities it gets pushes
 * for, such as "user.7" and "performer.101". The platform travels as lowercase "android" or "ios".
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class TokenPushSubscriptionRequestDataDTO(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("platform")
    val platform: Platform? = null,
    @SerializedName("appId")
    val appId: String? = null,
    @SerializedName("identities")
    val identities: List<String>? = null
) {
    enum class Platform(val value: String) {
        @SerializedName("android")
        ANDROID("android"),

        @SerializedName("ios")
        IOS("ios")
    }
}
