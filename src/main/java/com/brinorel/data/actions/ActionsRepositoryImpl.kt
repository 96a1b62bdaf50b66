/*
 * Implements ActionsRepository by reading the performer id from the session and handing it to
 * ActionsCloudDataStore.
 */
package com.brinorel.data.actions

import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Single
import org.openapitools.client.models.PerformerActionDTO
import org.openapitools.client.models.PerformerActionPatchRequestDTO
import org.openapitools.client.models.PerformerActionPatchResponseDTO

class ActionsRepositoryImpl(
    private val actionsCloudDataStore: ActionsCloudDataStore,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : ActionsRepository {

    /**
     * The performer id is read when getActions is called, not when the Single is subscribed; a
     * null data or null items becomes an empty list instead of an error.
     */
    override fun getActions(): Single<List<PerformerActionDTO>> =
        actionsCloudDataStore.getPerformerActions(sessionPersistenceHelper.getPerformerId())
            .map { it.data?.items ?: emptyList() }

    override fun patchAction(data: PerformerActionPatchRequestDTO): Single<PerformerActionPatchResponseDTO> =
        actionsCloudDataStore.patchPerformerAction(sessionPersistenceHelper.getPerformerId(), data)
}
