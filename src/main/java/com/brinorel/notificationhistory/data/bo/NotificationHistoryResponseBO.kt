/*
 * Wraps one fetched page of notification history with its cursor and a refreshed flag.
 */
package com.brinorel.notificationhistory.data.bo

import com.brinorel.data.model.NotificationHistoryListWrapperDTO

/**
 * Equality, hashCode and copy cover only the three constructor properties; the alias property adds
 * no state.
 */
data class NotificationHistoryResponseBO(

    val notificationHistoryListWrapperDTO: NotificationHistoryListWrapperDTO,

    val nextPageCursor: String?,

    val refreshed: Boolean

) {

    /** The page's notifications, under the name the presenter reads them. */
    val notificationHistoryListWrapper: NotificationHistoryListWrapperDTO
        get() = notificationHistoryListWrapperDTO

    /**
     * Lists the constructor properties only and leaves out the alias getter, so the wrapper
     * appears once.
     */
    override fun toString(): String {
        return "NotificationHistoryResponseBO(" +
                "notificationHistoryListWrapperDTO=$notificationHistoryListWrapperDTO" +
                ", nextPageCursor=$nextPageCursor" +
                ", refreshed=$refreshed" +
                ")"
    }

}
