package com.brinorel.notificationhistory

import android.content.Context
import com.brinorel.jaws.connection.ContextInitializer

/** Creates the main screen's notification history tab. */
class NotificationHistoryNavigator : ContextInitializer {

    /** Nothing to prepare: the tab's fragment takes its context when it is attached. */
    override fun initialize(context: Context) = Unit

    override fun getStore(): NotificationHistoryFragment = NotificationHistoryFragment()
}
