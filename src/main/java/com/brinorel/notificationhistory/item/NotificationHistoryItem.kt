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
        val action: NotificationAction? = null,
        val conversationId: Int? = null,
        val memberId: Int? = null,
        val thumbnailUrl: String? = null
    ) : NotificationHistoryItem() {

        /**
         * The item under the names the mapper gives its parts: the title and time as the text and
         * elapsed time, the member's nick as the subtitle, the loyalty icon as the icon, the
         * member's thread as the conversation, the first content as the image.
         */
        constructor(
            bucket: TimeBucket?,
            title: CharSequence,
            description: String,
            memberNick: String? = null,
            memberId: Int? = null,
            threadId: Int? = null,
            loyaltyIcon: Int? = null,
            firstContentUri: String? = null,
            firstContentThumbnailUri: String? = null,
            action: NotificationAction? = null
        ) : this(
            bucket, title, description, subtitle = memberNick, iconRes = loyaltyIcon, imageUrl = firstContentUri,
            action = action, conversationId = threadId, memberId = memberId, thumbnailUrl = firstContentThumbnailUri
        )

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
