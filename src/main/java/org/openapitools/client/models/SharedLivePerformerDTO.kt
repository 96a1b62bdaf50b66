package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A performer who is live now and can be invited to a shared live. */
data class SharedLivePerformerDTO(
    @SerializedName("publisherId")
    val publisherId: String? = null,
    @SerializedName("screenName")
    val screenName: String? = null,
    @SerializedName("profilePictureUrl")
    val profilePictureUrl: String? = null
)
