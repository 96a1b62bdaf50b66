/*
 * Fetches the active performer once from ActivePerformerRepository and, on failure, replaces the
 * error with what ErrorMapper returns, so subscribers through the PerformerListUseCase base see
 * only mapped errors.
 */
package com.brinorel.performer.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.data.account.ActivePerformerRepository
import com.brinorel.performers.PerformerListUseCase

import io.reactivex.Single

import org.openapitools.client.models.PerformerDTO

class GetActivePerformerUseCase(
    private val errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ActivePerformerRepository
) : PerformerListUseCase(executor, errorMapper) {

    override fun createSingle(): Single<PerformerDTO> {
        return repository
            .getMyActivePerformer()
            .onErrorResumeNext {
                // The original throwable is dropped here; only the result of errorMapper.map
                // reaches the subscriber.
                Single.error(errorMapper.map(it))
            }
    }
}
