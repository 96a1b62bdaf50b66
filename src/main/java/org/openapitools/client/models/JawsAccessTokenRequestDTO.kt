/*
 * Gson request wrapper that places a JawsAccessTokenRequestDataDTO under the JSON key "data".
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class JawsAccessTokenRequestDTO (
    @SerializedName("data")
    val data: JawsAccessTokenRequestDataDTO? = null
) {

}
