/*
 * Names a local pending message to delete; only messageId is non-null, while threadId and
 * recommendationId may be null.
 */
package com.brinorel.feature.conversation.request

data class DeleteLocalPendingMessageRequestBO(
    val threadId: Int?,
    val recommendationId: Int?,
    val messageId: Int
)
