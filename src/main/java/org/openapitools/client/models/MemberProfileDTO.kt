/*
 * Carries a member's id and nick, both left null when absent from the JSON.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MemberProfileDTO (

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("nick")
    val nick: String? = null

)
