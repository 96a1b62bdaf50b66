/*
 * Screen contract the presenter drives: paged rows with scroll flag, live-arrival signal, support
 * chat.
 */
package com.brinorel.notificationhistory

import com.brinorel.common.mvp.LoadingView
import com.brinorel.notificationhistory.item.NotificationHistoryItem

interface NotificationHistoryView : LoadingView {

    fun showItems(items: List<NotificationHistoryItem>, hasMore: Boolean, scrollToTop: Boolean)

    fun onNewNotifications()

    fun openSupportChatView()
}
