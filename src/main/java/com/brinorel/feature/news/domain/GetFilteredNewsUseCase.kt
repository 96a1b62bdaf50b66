/*
 * Searches the news by a text query and returns the first page of matches.
 */
package com.brinorel.feature.news.domain

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.feature.news.domain.entity.GetNewsResponseBO
import io.reactivex.Single
import org.openapitools.client.api.NewsApi

/** The first page of the news whose text holds [Params.query]. */
class GetFilteredNewsUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val newsApi: NewsApi
) : SingleUseCase<GetFilteredNewsUseCase.Params, GetNewsResponseBO>(executor, errorMapper) {

    data class Params(val query: String)

    /**
     * No cursor is sent, so the result is always marked as a first page. A null data list becomes
     * empty, and the meta's next cursor is kept so further pages can follow.
     */
    override fun createSingle(params: Params): Single<GetNewsResponseBO> =
        newsApi.v1MeNewsGet(null, params.query)
            .map { GetNewsResponseBO(it.data.orEmpty(), it.meta?.nextCursor, true) }
}
