/*
 * Deletes a highlight by id through the repository. The repository's Completable is returned as
 * is, so its completion and errors pass straight through to the UseCase base.
 */
package com.brinorel.storyhighlight

import com.brinorel.common.repository.highlights.HighlightRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import io.reactivex.Completable

class RemoveHighlightUseCase constructor(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: HighlightRepository,

) : UseCase<Int>(executor, errorMapper) {

    override fun execute(params: Int): Completable {
        return removeHighlight(params)
    }

    private fun removeHighlight(id: Int): Completable {
        return repository.removeHighlight(id)
    }
}
