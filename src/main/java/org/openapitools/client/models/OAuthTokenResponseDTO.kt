/*
 * The answer to a token request, filled by Gson from the annotated JSON keys.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * Any key the answer lacks stays null.
 */
data class OAuthTokenResponseDTO(
    @SerializedName("accessToken")
    val accessToken: String? = null,
    @SerializedName("refreshToken")
    val refreshToken: String? = null,
    @SerializedName("tokenType")
    val tokenType: String? = null,
    @SerializedName("expiresIn")
    val expiresIn: Long? = null,
    @SerializedName("userId")
    val userId: Int? = null
)
