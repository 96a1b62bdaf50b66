package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * Every field may be null, including position, so sorting or ranking must handle a missing
 * position, and creditReward is a Float.
 */
data class CompetitionPositionDTO(
    @c("position")
    val position: Int? = null,
    @c("creditReward")
    val creditReward: Float? = null,
    @c("competitor")
    val competitor: CompetitionCompetitorDTO? = null,
    @c("performer")
    val performer: CompetitionPerformerDTO? = null
)
