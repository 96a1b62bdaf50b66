package com.brinorel.performer.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.data.account.ActivePerformerRepository
import com.brinorel.performers.PerformerListUseCase

import l.a.w

import org.openapitools.client.models.PerformerDTO

class GetActivePerformerUseCase(
    private val errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ActivePerformerRepository
) : PerformerListUseCase(executor, errorMapper) {

    override fun execute(): w<PerformerDTO> {
        return repository
            .getMyActivePerformer()
            .v {
                // errorMapper is kept as a field, unlike executor, because this lambda converts
                // its argument with it.
                w.j(errorMapper.map(it))
            }
    }
}
