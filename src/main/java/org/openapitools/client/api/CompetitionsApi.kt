package org.openapitools.client.api

import io.reactivex.Single
import org.openapitools.client.models.CompetitionCompetitorListResponseDTO
import org.openapitools.client.models.CompetitionRequirementStatusDTO
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The performer's competitions: how they stand against the requirements, and a game's leaders. */
interface CompetitionsApi {

    /** The competitors of a game, best first, at most [limit], and the performer's own position. */
    @GET("v1/me/performers/{performerId}/competitions/games/{gameId}/competitors")
    fun v1MePerformersPerformerIdCompetitionsGamesGameIdCompetitorsGet(
        @Path("performerId") performerId: Int,
        @Path("gameId") gameId: String,
        @Query("limit") limit: Int
    ): Single<CompetitionCompetitorListResponseDTO>

    /** The requirements of each running game and which of them the performer meets. */
    @get:GET("v1/me/competitions/requirement-statuses")
    val requirementStatuses: Single<List<CompetitionRequirementStatusDTO>>
}
