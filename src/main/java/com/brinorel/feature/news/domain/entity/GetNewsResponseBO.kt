package com.brinorel.feature.news.domain.entity

import org.openapitools.client.models.NewsDTO

/**
 * A page of news: [newsId] is the cursor of the page after it (null on the last), [isFirstPage]
 * when it starts the list, [isSingle] when it holds one news item only.
 */
class GetNewsResponseBO(
    val news: List<NewsDTO>,
    val newsId: String?,
    val isFirstPage: Boolean
) {
    val isSingle: Boolean get() = news.size == 1
}
