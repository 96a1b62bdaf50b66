/*
 * Holds a list of member profiles under the JSON key "data".
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MemberProfileListResponseDTO (

    @SerializedName("data")
    val data: List<MemberProfileDTO>? = null

)
