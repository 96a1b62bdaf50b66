/*
 * Fixes UseCase's result type to Boolean and passes the executor and error mapper straight to the
 * base class.
 */
package com.brinorel.performers

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase

abstract class BooleanUseCase(executor: UseCaseExecutor, errorMapper: ErrorMapper) : UseCase<Boolean>(executor, errorMapper)
