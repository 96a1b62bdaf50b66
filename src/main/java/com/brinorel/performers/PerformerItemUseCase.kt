/*
 * Fixes UseCase's result type to PerformerDTO and hands the executor and error mapper to the base
 * constructor unchanged.
 */
package com.brinorel.performers

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import org.openapitools.client.models.PerformerDTO

abstract class PerformerItemUseCase(executor: UseCaseExecutor, errorMapper: ErrorMapper) : UseCase<PerformerDTO>(executor, errorMapper)
