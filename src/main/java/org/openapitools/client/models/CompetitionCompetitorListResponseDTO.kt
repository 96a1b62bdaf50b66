package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A page of a game's competitors, and the asking performer's own position when ranked. */
data class CompetitionCompetitorListResponseDTO(
    @SerializedName("data")
    val `data`: List<CompetitionPositionDTO>? = null,
    @SerializedName("performerPosition")
    val performerPosition: CompetitionPositionDTO? = null
)
