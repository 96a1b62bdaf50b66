package com.brinorel.notificationhistory.bo

/** A page of the history to load: the filter groups' codes (all notifications when empty) and the page's cursor (the first when null). */
data class NotificationHistoryRequest(
    val filterCodes: List<String>,
    val nextPageCursor: String?
)

/** A loaded page, under the name the presenter reads it. */
typealias NotificationHistoryResponse = com.brinorel.notificationhistory.data.bo.NotificationHistoryResponseBO
