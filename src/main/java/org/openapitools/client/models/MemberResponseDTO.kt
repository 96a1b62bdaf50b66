/*
 * Holds a list of MemberDTO entries under the JSON key "data".
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MemberResponseDTO (

    @SerializedName("data")
    val data: List<MemberDTO>? = null

)
