package com.brinorel.feature.news.model

/** A news row: when it came, whether it is unread, its title, subtitle and content (with markup). */
data class NewsItemModel(
    val id: Int,
    val time: String,
    val isUnread: Boolean,
    val title: String,
    val subTitle: String?,
    val content: String?
)
