/*
 * Loads the performers the active performer can invite to a shared live with a single API call.
 */
package com.brinorel.feature.sharedlive.invite.domain

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCaseRunner
import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Single
import org.openapitools.client.api.SharedLiveApi
import org.openapitools.client.models.SharedLivePerformerDTO

/** The performers the active performer can invite to a shared live. */
class SharedLivePerformersUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val sharedLiveApi: SharedLiveApi,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
) : UseCaseRunner<Unit, List<SharedLivePerformerDTO>>(executor, errorMapper) {

    /**
     * The active performer id is read each time the request is built, so it always reflects the
     * current session.
     */
    override fun create(): Single<List<SharedLivePerformerDTO>> =
        sharedLiveApi.availablePerformers(sessionPersistenceHelper.getActivePerformerId())
}
