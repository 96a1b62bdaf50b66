/*
 * Binds NoParamsSingleUseCase to PerformerDTO; the executor and error mapper go to the base
 * constructor in the order they arrive.
 */
package com.brinorel.performers

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import org.openapitools.client.models.PerformerDTO

abstract class PerformerListUseCase(executor: UseCaseExecutor, errorMapper: ErrorMapper) : NoParamsSingleUseCase<PerformerDTO>(executor, errorMapper)
