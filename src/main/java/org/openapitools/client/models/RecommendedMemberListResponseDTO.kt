/*
 * Recommended members, listed under the JSON key data, which is null if absent.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class RecommendedMemberListResponseDTO(
    @SerializedName("data")
    val data: List<MemberRecommendationDTO>? = null
)
