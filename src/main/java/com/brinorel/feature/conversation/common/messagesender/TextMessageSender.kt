/*
 * Narrows the sender contract to text. TextRequest holds the message string plus the same thread
 * fields the validator checks.
 */
package com.brinorel.feature.conversation.common.messagesender

import com.brinorel.model.threads.RecommendedViewModel

interface TextMessageSender : MessageSenderBase<TextMessageSender.TextRequest> {

    data class TextRequest(
        val withThreadCreation: Boolean,
        val message: String,
        val threadId: Int?,
        val recommendedViewModel: RecommendedViewModel?
    )
}
