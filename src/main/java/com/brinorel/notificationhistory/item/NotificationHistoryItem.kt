package com.brinorel.notificationhistory.item

/**
 * Rows of the notification history list; each row is either a notification or a section heading.
 */
sealed class NotificationHistoryItem {

    /**
     * Only text and elapsedTime are required, and every other field defaults to null. A null
     * bucket means the row belongs to no time section.
     */
    data class NotificationItem(
        val bucket: TimeBucket?,
        val text: CharSequence,
        val elapsedTime: String,
        val subtitle: String? = null,
        val unreadCount: Int? = null,
        val iconRes: Int? = null,
        val badgeCount: Int? = null,
        val actionUrl: String? = null,
        val imageUrl: String? = null,
        val action: NotificationAction? = null
    ) : NotificationHistoryItem() {

        /**
         * The order of declaration here runs from newest to oldest section.
         */
        enum class TimeBucket {
            NEW, TODAY, EARLIER
        }

        /**
         * A null action means tapping the row triggers none of these.
         */
        enum class NotificationAction {
            OPEN_MESSENGER,
            OPEN_SUPPORT_CHAT,
            OPEN_GOOGLE_STORE,
            OPEN_IMAGE,
            OPEN_VIDEO,
            OPEN_EDIT_PROFILE,
            OPEN_UPLOAD_FLOW,
        }
    }

    /**
     * A heading row with no data of its own besides its text.
     */
    data class SectionTitle(
        val title: String
    ) : NotificationHistoryItem()

}
