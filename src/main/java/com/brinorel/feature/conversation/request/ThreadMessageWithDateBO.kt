/*
 * A plain class with identity equality, tying a message item to its thread, its message id and an
 * offset date-time.
 */
package com.brinorel.feature.conversation.request

import org.threeten.bp.OffsetDateTime

import com.brinorel.feature.conversation.item.MessageItem as ConversationItem

class ThreadMessageWithDateBO(
    val threadId: Int,
    val messageId: Int,
    val message: ConversationItem,
    val dateTime: OffsetDateTime
)
