/*
 * Thin wrapper over the generated ActionsApi client: each method passes its arguments to the API
 * and returns the API's Single unchanged, with no mapping or error handling.
 */
package com.brinorel.data.actions

import io.reactivex.Single
import org.openapitools.client.api.ActionsApi
import org.openapitools.client.models.PerformerActionListResponseDTO
import org.openapitools.client.models.PerformerActionPatchRequestDTO
import org.openapitools.client.models.PerformerActionPatchResponseDTO

class ActionsCloudDataStore(private val actionsApi: ActionsApi) {

    /**
     * Always sends an empty list as the API's second argument, so callers cannot set it.
     */
    fun getPerformerActions(performerId: Int): Single<PerformerActionListResponseDTO> =
        actionsApi.getPerformerActions(performerId, emptyList())

    fun patchPerformerAction(performerId: Int, data: PerformerActionPatchRequestDTO): Single<PerformerActionPatchResponseDTO> =
        actionsApi.patchPerformerAction(performerId, data)
}
