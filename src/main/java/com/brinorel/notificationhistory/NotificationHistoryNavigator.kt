package com.brinorel.notificationhistory

import android.content.Context
import com.brinorel.jaws.connection.ContextInitializer

/** Creates the main screen's notification history tab. */
class NotificationHistoryNavigator : ContextInitializer {

    /** The tab needs nothing from the context before it is shown. */
    override fun initialize(context: Context) = Unit

    override fun getStore(): NotificationHistoryFragment = NotificationHistoryFragment()
}
