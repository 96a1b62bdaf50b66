/*
 * Forwards competition requests to the generated CompetitionsApi and returns its Singles
 * unchanged.
 */
package com.brinorel.data.competitions

import io.reactivex.Single
import org.openapitools.client.api.CompetitionsApi
import org.openapitools.client.models.CompetitionCompetitorListResponseDTO
import org.openapitools.client.models.CompetitionRequirementStatusDTO

class CompetitionsCloudDataStore(private val competitionsApi: CompetitionsApi) {

    fun getCompetitorList(performerId: Int, gameId: String, pageLimit: Int): Single<CompetitionCompetitorListResponseDTO> =
        competitionsApi.v1MePerformersPerformerIdCompetitionsGamesGameIdCompetitorsGet(performerId, gameId, pageLimit)

    /**
     * Reads the Java getter getRequirementStatuses as a Kotlin property; unlike the competitor
     * call, it takes no performer id.
     */
    fun fetchRequirementStatuses(): Single<List<CompetitionRequirementStatusDTO>> =
        competitionsApi.requirementStatuses
}
