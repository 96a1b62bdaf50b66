/*
 * Describes one competition ranking entry: a position with its credit reward and the competitor
 * and performer it belongs to, all nullable.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class CompetitionPositionDTO(
    @SerializedName("position")
    val position: Int? = null,
    @SerializedName("creditReward")
    val creditReward: Float? = null,
    @SerializedName("competitor")
    val competitor: CompetitionCompetitorDTO? = null,
    @SerializedName("performer")
    val performer: CompetitionPerformerDTO? = null
)
