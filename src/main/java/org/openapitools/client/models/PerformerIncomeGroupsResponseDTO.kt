package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The performer's income groups. */
data class PerformerIncomeGroupsResponseDTO(
    @SerializedName("data")
    val data: List<IncomeGroupDTO>? = null
)
