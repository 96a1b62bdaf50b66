/*
 * Wraps one MemberDetailsDTO under the JSON key "data", declared non-null with no default.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MemberDetailsResponseDTO (

    @SerializedName("data")
    val data: MemberDetailsDTO

)
