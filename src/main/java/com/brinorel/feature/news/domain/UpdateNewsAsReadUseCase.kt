/*
 * Marks one news item as read on the server, given its id.
 */
package com.brinorel.feature.news.domain

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import io.reactivex.Completable
import org.openapitools.client.api.NewsApi

/** Marks the news item whose id is params as read. */
class UpdateNewsAsReadUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val newsApi: NewsApi
) : UseCase<Int>(executor, errorMapper) {

    /**
     * Returns the API's Completable unchanged, so completion and errors come from that request.
     */
    override fun createCompletable(params: Int): Completable = newsApi.v1MeNewsNewsIdReadPut(params)
}
