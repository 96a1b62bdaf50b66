/*
 * Requests one story item by id from the repository as a Completable, so callers learn only
 * success or failure; createCompletable and getStory do the same.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.common.repository.mystory.MyStoryRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import io.reactivex.Completable

class FetchStoryItemUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: MyStoryRepository
) : UseCase<Int>(executor, errorMapper) {

    override fun createCompletable(params: Int): Completable = getStory(params)

    fun getStory(id: Int): Completable = repository.getStoryItem(id)
}
