package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * A token request: the password grant carries username and password, the refresh grant the
 * refresh token.
 */
data class OAuthTokenRequestDTO(
    @SerializedName("grantType")
    val grantType: GrantType,
    @SerializedName("clientId")
    val clientId: String,
    @SerializedName("clientSecret")
    val clientSecret: String,
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("refreshToken")
    val refreshToken: String? = null
) {
    enum class GrantType(val value: String) {
        @SerializedName("password")
        PASSWORD("password"),

        @SerializedName("refresh_token")
        REFRESH_TOKEN("refresh_token")
    }
}
