/*
 * Presenter contract for the news screen: search queries, list-item actions and loading news.
 */
package com.brinorel.feature.news

import com.brinorel.core.presenter.CorePresenter

class NewsContract {

    abstract class Presenter : CorePresenter<NewsView>() {
        abstract fun search(query: String?)

        abstract fun onAction(action: NewsAdapter.NewsAction)

        abstract fun loadNews()
    }

}
