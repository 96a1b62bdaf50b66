/*
 * Declares the contract for sending media messages. sendMedia takes the thread, credit and file
 * arguments directly. MediaRequest is the record that send consumes, and it also carries a price,
 * a thread-creation flag and a retry count.
 */
package com.brinorel.feature.conversation.common.messagesender

import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.model.threads.RecommendedViewModel
import java.io.File
import org.openapitools.client.models.PerformerPricingCreditDTO

interface MediaMessageSender : MessageSenderBase<MediaMessageSender.MediaRequest> {

    fun sendMedia(
        threadId: Int?,
        recommendedViewModel: RecommendedViewModel?,
        creditType: PerformerPricingCreditDTO?,
        media: File,
        mediaType: ConversationItem.MediaType
    )

    /**
     * threadId is the only var here, so it is the one field that can change after a request is
     * built; retryCount defaults to 0.
     */
    data class MediaRequest(
        val withThreadCreation: Boolean,
        val content: File,
        val mediaType: ConversationItem.MediaType,
        val price: Double,
        val creditType: PerformerPricingCreditDTO?,
        var threadId: Int?,
        val recommendedViewModel: RecommendedViewModel?,
        val retryCount: Int = 0
    )

    fun notifyThreadUpdated(threadId: Int?, recommendedViewModel: RecommendedViewModel?)
}
