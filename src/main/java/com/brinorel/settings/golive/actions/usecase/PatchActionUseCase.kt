/*
 * Sends a change to one action by turning the PatchActionBO into a request with
 * ActionMapper.toPatchRequest and passing it to ActionsRepository.patchAction. It returns the
 * Single of the patch response. The executor and error mapper are passed on to SingleUseCase.
 */
package com.brinorel.settings.golive.actions.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.actions.ActionsRepository
import com.brinorel.settings.golive.actions.mapping.ActionMapper
import com.brinorel.settings.golive.actions.mapping.PatchActionBO
import io.reactivex.Single
import org.openapitools.client.models.PerformerActionPatchResponseDTO

class PatchActionUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val actionsRepository: ActionsRepository,
    private val mapper: ActionMapper,
) : SingleUseCase<PatchActionBO, PerformerActionPatchResponseDTO>(executor, errorMapper) {

    /**
     * The mapper runs when createSingle is called, before the repository Single exists, so a
     * mapping exception is thrown from this call rather than delivered as a Single error.
     */
    override fun createSingle(
        params: PatchActionBO,
    ): Single<PerformerActionPatchResponseDTO> = actionsRepository.patchAction(mapper.toPatchRequest(params))
}
