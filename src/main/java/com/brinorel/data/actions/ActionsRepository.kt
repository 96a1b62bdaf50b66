/*
 * Contract for reading and patching the current performer's actions; neither method takes a
 * performer id, so implementations must supply it.
 */
package com.brinorel.data.actions

import io.reactivex.Single
import org.openapitools.client.models.PerformerActionDTO
import org.openapitools.client.models.PerformerActionPatchRequestDTO
import org.openapitools.client.models.PerformerActionPatchResponseDTO

interface ActionsRepository {

    fun getActions(): Single<List<PerformerActionDTO>>

    fun patchAction(data: PerformerActionPatchRequestDTO): Single<PerformerActionPatchResponseDTO>
}
