package com.brinorel.data.model

/** One page of the notification history: the notifications, each of its own type, and how many are unread. */
data class NotificationHistoryListWrapperDTO(
    val data: List<Any>,
    val unreadNotificationCount: Int
)
