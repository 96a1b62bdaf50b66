/*
 * Fetches one page of news, with the cursor deciding which page.
 */
package com.brinorel.feature.news.domain

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.feature.news.domain.entity.GetNewsResponseBO
import io.reactivex.Single
import org.openapitools.client.api.NewsApi

/** A page of news: the first without a cursor ([Params.newsId]), else the page that cursor names. */
class GetNewsUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val newsApi: NewsApi
) : SingleUseCase<GetNewsUseCase.Params, GetNewsResponseBO>(executor, errorMapper) {

    data class Params(val newsId: String?)

    /**
     * A null newsId fetches the first page and flags it so, which makes the screen replace its
     * list. For example, Params(null) gives isFirstPage true, while Params("c2") gives false and
     * the rows are appended.
     */
    override fun createSingle(params: Params): Single<GetNewsResponseBO> =
        newsApi.v1MeNewsGet(params.newsId, null)
            .map { GetNewsResponseBO(it.data.orEmpty(), it.meta?.nextCursor, params.newsId == null) }
}
