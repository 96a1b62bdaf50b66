package com.brinorel.feature.news.model

import com.brinorel.feature.news.domain.entity.GetNewsResponseBO
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/** A page of news as the screen shows it: a first page replaces the list; a loader row while a next page exists. */
class NewsMapper {

    private val timeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)

    fun map(response: GetNewsResponseBO): NewsListModel = NewsListModel(
        items = response.news.mapNotNull { news ->
            NewsItemModel(
                id = news.id ?: return@mapNotNull null,
                time = news.createdAt?.let { timeFormatter.format(it) }.orEmpty(),
                isUnread = news.isRead != true,
                title = news.title.orEmpty(),
                subTitle = news.subTitle,
                content = news.content
            )
        },
        refreshing = response.isFirstPage,
        loader = response.newsId != null
    )
}
