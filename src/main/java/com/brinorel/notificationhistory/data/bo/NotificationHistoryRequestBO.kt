/*
 * Carries a notification history page request: optional filters and a nullable page cursor.
 */
package com.brinorel.notificationhistory.data.bo

data class NotificationHistoryRequestBO(

    val filters: List<String>?,

    val nextPageCursor: String?

) {

    /**
     * Prints the same format a generated data class toString would, showing absent fields as null.
     */
    override fun toString(): String {
        return "NotificationHistoryRequestBO(" +
                "filters=$filters" +
                ", nextPageCursor=$nextPageCursor" +
                ")"
    }

}
