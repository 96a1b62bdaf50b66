/*
 * Asks for a token to be revoked for a client. The token and client id are required, while the
 * hint, when given, says whether it is an access or a refresh token.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class TokenRevocationRequestDTO(
    @SerializedName("token")
    val token: String,
    @SerializedName("clientId")
    val clientId: String,
    @SerializedName("tokenTypeHint")
    val tokenTypeHint: TokenTypeHint? = null
) {
    enum class TokenTypeHint(val value: String) {
        @SerializedName("access_token")
        ACCESS_TOKEN("access_token"),

        @SerializedName("refresh_token")
        REFRESH_TOKEN("refresh_token")
    }
}
