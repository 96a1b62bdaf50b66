package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * A competitor's standing in a competition; points may be fractional.
 */
data class CompetitionCompetitorDTO(
    @SerializedName("points")
    val points: Double? = null
)
