package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A performer's performance report of a period. */
data class PerformerPerformanceStatisticsResponseDTO(
    @SerializedName("data")
    val data: PerformerPerformanceStatisticsDTO? = null
)

/** The period's total earnings, its earnings by kind and its working time by kind of show. */
data class PerformerPerformanceStatisticsDTO(
    @SerializedName("totalEarnings")
    val totalEarnings: StatisticsItemDTO? = null,
    @SerializedName("earnings")
    val earnings: List<StatisticsItemDTO>? = null,
    @SerializedName("workingTime")
    val workingTime: List<StatisticsItemDTO>? = null
)
