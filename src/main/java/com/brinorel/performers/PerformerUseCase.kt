/*
 * Binds NoParamsObservableUseCase to PerformerDTO; its own constructor takes the error mapper
 * first, then swaps the two for the base class.
 */
package com.brinorel.performers

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import org.openapitools.client.models.PerformerDTO

abstract class PerformerUseCase(errorMapper: ErrorMapper, executor: UseCaseExecutor) :
        NoParamsObservableUseCase<PerformerDTO>(executor, errorMapper)
