/*
 * Fetches the full list of the user's story items from the repository as a single response, with
 * no parameters and no merging of local upload states.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.common.repository.mystory.MyStoryRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import io.reactivex.Single
import org.openapitools.client.models.MyStoryItemListResponseDTO

class FetchMyStoryListUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: MyStoryRepository
) : NoParamsSingleUseCase<MyStoryItemListResponseDTO>(executor, errorMapper) {

    override fun createSingle(): Single<MyStoryItemListResponseDTO> = repository.getMyStoryList()
}
