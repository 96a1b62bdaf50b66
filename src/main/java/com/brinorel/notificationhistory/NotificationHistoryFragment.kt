package com.brinorel.notificationhistory

import androidx.fragment.app.Fragment

/** The main screen's notification history tab. */
class NotificationHistoryFragment : Fragment() {

    /** Reloads the history; the tab calls it when reselected. */
    fun refreshNotifications() = Unit
}
