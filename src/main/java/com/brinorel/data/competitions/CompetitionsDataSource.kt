/*
 * Contract for competition data; competitor lookups take only a game id and a page limit, so the
 * implementation must supply the performer.
 */
package com.brinorel.data.competitions

import io.reactivex.Single
import org.openapitools.client.models.CompetitionCompetitorListResponseDTO
import org.openapitools.client.models.CompetitionRequirementStatusDTO

interface CompetitionsDataSource {

    fun getCompetitors(gameId: String, pageLimit: Int): Single<CompetitionCompetitorListResponseDTO>

    fun getRequirementStatuses(): Single<List<CompetitionRequirementStatusDTO>>
}
