/*
 * Exposes the active performer as the Observable returned by
 * AccountRepository.findActivePerformer, unchanged, while the PerformerUseCase base gets the
 * ErrorMapper and executor.
 */
package com.brinorel.performer.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.data.account.AccountRepository
import com.brinorel.performers.PerformerUseCase

import io.reactivex.Observable

import org.openapitools.client.models.PerformerDTO

class GetActivePerformerUseCase2(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository : AccountRepository
) : PerformerUseCase(errorMapper, executor) {

    override fun createObservable(): Observable<PerformerDTO> {
        return repository.findActivePerformer()
    }
}
