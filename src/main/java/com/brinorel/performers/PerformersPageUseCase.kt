/*
 * Binds SingleUseCase to a Request input and a GetPerformersResponseBO result, taking the error
 * mapper before the executor.
 */
package com.brinorel.performers

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.performers.response.GetPerformersResponseBO

abstract class PerformersPageUseCase(errorMapper: ErrorMapper, executor: UseCaseExecutor) : SingleUseCase<PerformersPageUseCase.Request, GetPerformersResponseBO>(executor, errorMapper) {
    /**
     * The cursor is the only input, and it may be null.
     */
    data class Request(val nextCursor: String?)
}
