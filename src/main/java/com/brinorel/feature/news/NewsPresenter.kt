/*
 * Drives the news screen. It loads the first page on start, reloads for a new search query, and
 * fetches more when the adapter sends RefreshAction. Each fetch subscribes start, success and
 * failure callbacks and registers the subscription with addDisposable. On success it stores the
 * returned newsId, renders the mapped list and, for a single item, marks it read. On failure it
 * shows the mapped error.
 */
package com.brinorel.feature.news

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.audio.AppLogger
import com.brinorel.core.domain.UseCaseError
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.feature.news.NewsAdapter.NewsAction
import com.brinorel.feature.news.domain.GetFilteredNewsUseCase
import com.brinorel.feature.news.domain.GetNewsUseCase
import com.brinorel.feature.news.domain.UpdateNewsAsReadUseCase
import com.brinorel.feature.news.domain.entity.GetNewsResponseBO
import com.brinorel.feature.news.model.NewsMapper

class NewsPresenter(
    private val getNewsUseCase: GetNewsUseCase,
    private val getFilteredNewsUseCase: GetFilteredNewsUseCase,
    private val updateNewsAsReadUseCase: UpdateNewsAsReadUseCase,
    private val newsMapper: NewsMapper,
    private val viewErrorMapper: ViewErrorMapper
) : NewsContract.Presenter() {

    /**
     * Set true by onRefreshStart and cleared by either result. Only refreshNews checks it, so
     * repeated loader binds during a fetch do not start more fetches.
     */
    private var isRefreshing = false

    /**
     * The newsId from the latest success, passed to the next page fetch; it stays null until a
     * fetch succeeds.
     */
    private var newsId: String? = null

    private var searchQuery: String? = null

    override fun start() {
        loadNews()
    }

    override fun search(query: String?) {
        // A null query, or one equal to the last, starts no fetch. For example, searching "abc"
        // twice fetches once.
        if (query == null || query == searchQuery) return
        searchQuery = query
        getFilteredNewsUseCase.execute(GetFilteredNewsUseCase.Params(query))
        addDisposable(getFilteredNewsUseCase.subscribe({
            onRefreshStart()
        }, {
            onRefreshSuccess(it)
        }, {
            onRefreshFailed(it)
        }))
    }

    override fun onAction(action: NewsAction) {
        when (action) {
            is NewsAction.ItemClickAction -> {
            }
            NewsAction.RefreshAction -> {
                refreshNews()
            }
        }
    }

    override fun loadNews() {
        // Always passes a null newsId, whereas refreshNews passes the stored one.
        getNewsUseCase.execute(GetNewsUseCase.Params(null))
        addDisposable(getNewsUseCase.subscribe({
            onRefreshStart()
        }, {
            onRefreshSuccess(it)
        }, {
            onRefreshFailed(it)
        }))
    }

    private fun refreshNews() {
        // Skips the call while a fetch has started and not yet ended.
        if (isRefreshing) return
        getNewsUseCase.execute(GetNewsUseCase.Params(newsId))
        addDisposable(getNewsUseCase.subscribe({
            onRefreshStart()
        }, {
            onRefreshSuccess(it)
        }, {
            onRefreshFailed(it)
        }))
    }

    private fun onRefreshStart() {
        isRefreshing = true
    }

    private fun onRefreshFailed(useCaseError: UseCaseError) {
        isRefreshing = false
        view?.showError(viewErrorMapper.map(useCaseError))
    }

    private fun onRefreshSuccess(newsResponseBO: GetNewsResponseBO) {
        isRefreshing = false
        newsId = newsResponseBO.newsId
        view?.render(newsMapper.map(newsResponseBO))
        // A single returned news item is marked as read right away.
        if (newsResponseBO.isSingle) {
            newsResponseBO.news.firstOrNull()?.let {
                // The first item's id is given to the use case, which then runs through
                // UseCaseExecutor; a failure is only logged.
                updateNewsAsReadUseCase.execute(it.id!!)
                addDisposable(UseCaseExecutor.execute(updateNewsAsReadUseCase, onError = {
                    AppLogger.d(it)
                }))
            }
        }
    }
}
