package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** One figure of a performance report: its kind, its value, its share of the total and its trend against the period before. */
data class StatisticsItemDTO(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("value")
    val value: Float? = null,
    @SerializedName("percentageOfTotal")
    val percentageOfTotal: Float? = null,
    @SerializedName("trend")
    val trend: Float? = null
)
