package com.brinorel.feature.news.model

/** What the news screen shows: the rows, whether they replace the list, and whether more may follow. */
class NewsListModel(
    private val items: List<NewsItemModel>,
    private val refreshing: Boolean,
    private val loader: Boolean
) {
    fun items(): List<NewsItemModel> = items

    fun isRefreshing(): Boolean = refreshing

    fun showLoader(): Boolean = loader
}
