/*
 * Gson payload with an optional performerId integer, nested inside JawsAccessTokenRequestDTO as
 * "data".
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class JawsAccessTokenRequestDataDTO (
    @SerializedName("performerId")
    val performerId: kotlin.Int? = null
) {

}
