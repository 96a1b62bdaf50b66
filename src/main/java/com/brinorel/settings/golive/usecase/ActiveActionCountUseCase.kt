/*
 * Counts the performer's enabled actions. It fetches the action list from the repository, maps it
 * through a stateless function object, and emits that count as a Single.
 */
package com.brinorel.settings.golive.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.data.actions.ActionsRepository
import io.reactivex.Single
import io.reactivex.functions.Function
import org.openapitools.client.models.PerformerActionDTO

class ActiveActionCountUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val actionsRepository: ActionsRepository
) : NoParamsSingleUseCase<Int>(executor, errorMapper) {

    override fun createSingle(): Single<Int> =
        actionsRepository
            .getActions()
            .map(CountEnabledActions)

    /**
     * A null status, or any status other than ENABLED, is not counted. An empty list gives 0, and
     * repository errors pass through unchanged.
     */
    private object CountEnabledActions : Function<List<PerformerActionDTO>, Int> {

        override fun apply(actions: List<PerformerActionDTO>): Int =
            actions
                .filter { it.status == PerformerActionDTO.Status.ENABLED }
                .count()
    }
}
