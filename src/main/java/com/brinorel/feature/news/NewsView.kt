/*
 * Screen contract: LoadingView behaviour plus rendering a mapped news list.
 */
package com.brinorel.feature.news

import com.brinorel.common.mvp.LoadingView
import com.brinorel.feature.news.model.NewsListModel

interface NewsView : LoadingView {
    fun render(model: NewsListModel)
}
