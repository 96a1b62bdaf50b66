package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * One kind of income (live shows, messages...) with what the performer earned in it and the
 * levels it is shared at. A dependent group's share depends on the level reached.
 */
data class IncomeGroupDTO(
    @SerializedName("groupName")
    val groupName: String? = null,
    @SerializedName("groupType")
    val groupType: GroupType? = null,
    @SerializedName("currentLevelId")
    val currentLevelId: Int? = null,
    @SerializedName("groupEarnings")
    val groupEarnings: Double? = null,
    @SerializedName("levels")
    val levels: List<LevelDTO>? = null
) {
    enum class GroupType {
        @SerializedName("dependent") DEPENDENT,
        @SerializedName("independent") INDEPENDENT
    }
}
