package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * The kind of performer account, for example "amateur".
 */
data class PerformerCategoryDTO(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("label")
    val label: String? = null
)
