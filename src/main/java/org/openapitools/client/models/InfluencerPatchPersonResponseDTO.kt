/*
 * Gson model that wraps one optional UserDTO under the JSON key "data".
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class InfluencerPatchPersonResponseDTO (
    @SerializedName("data")
    val data: UserDTO? = null
) {

}
