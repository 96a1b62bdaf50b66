/*
 * Abstract base for parameterless observable use cases that emit a Boolean; it passes the executor
 * and error mapper to NoParamsObservableUseCase.
 */
package com.brinorel.videocall.base

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase

abstract class BaseVideoCallToggleUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor
) : NoParamsObservableUseCase<Boolean>(executor, errorMapper)
