/*
 * Implements CompetitionsDataSource over CompetitionsCloudDataStore, adding the session's
 * performer id where the API needs one.
 */
package com.brinorel.data.competitions

import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Single
import org.openapitools.client.models.CompetitionCompetitorListResponseDTO
import org.openapitools.client.models.CompetitionRequirementStatusDTO

class CompetitionsRepository(
    private val competitionsCloudDataStore: CompetitionsCloudDataStore,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : CompetitionsDataSource {

    /**
     * The performer id is read when this method is called, so a later session change does not
     * affect a Single that is already built.
     */
    override fun getCompetitors(gameId: String, pageLimit: Int): Single<CompetitionCompetitorListResponseDTO> =
        competitionsCloudDataStore.getCompetitorList(sessionPersistenceHelper.getPerformerId(), gameId, pageLimit)

    /**
     * Requirement statuses are not scoped to a performer and are passed straight through.
     */
    override fun getRequirementStatuses(): Single<List<CompetitionRequirementStatusDTO>> =
        competitionsCloudDataStore.fetchRequirementStatuses()
}
