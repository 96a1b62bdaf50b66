/*
 * Fetches the list of actions as raw PerformerActionDTO objects by returning
 * ActionsRepository.getActions as the Single. It takes no parameters, and the executor and error
 * mapper are passed on to NoParamsSingleUseCase.
 */
package com.brinorel.settings.golive.actions.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.data.actions.ActionsRepository
import io.reactivex.Single
import org.openapitools.client.models.PerformerActionDTO

class FetchActionsUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val actionsRepository: ActionsRepository,
) : NoParamsSingleUseCase<List<PerformerActionDTO>>(executor, errorMapper) {

    override fun createSingle(): Single<List<PerformerActionDTO>> = actionsRepository.getActions()
}
