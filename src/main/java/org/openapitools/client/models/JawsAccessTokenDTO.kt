/*
 * Gson model that holds an access token string and its expiresIn integer; both may be absent.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class JawsAccessTokenDTO (
    @SerializedName("accessToken")
    val accessToken: kotlin.String? = null,
    @SerializedName("expiresIn")
    val expiresIn: kotlin.Int? = null
) {

}
