/*
 * A plain class rather than a data class, so instances compare by identity; it ties message text
 * to a thread, a message id and a date-time.
 */
package com.brinorel.feature.conversation.request

import org.threeten.bp.OffsetDateTime

class TextMessageWithDateBO(
    val threadId: Int,
    val messageId: Int,
    val text: String,
    val dateTime: OffsetDateTime
)
