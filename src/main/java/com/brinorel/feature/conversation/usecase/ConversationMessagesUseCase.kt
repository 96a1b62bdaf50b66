/*
 * Loads one page of a conversation from the repository and turns it into a response holding the
 * messages and the cursor for the next page. On the way, each fetched message whose sender is of
 * type PERFORMER has that sender's id handed to the session helper, unless the helper reports
 * recording disabled. The recording runs inside map, so it happens once per successful fetch and
 * before the response object is built.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.model.MessageListPagedWrapperDTO
import com.brinorel.feature.conversation.request.GetConversationRequestBO
import com.brinorel.feature.conversation.request.GetConversationResponseBO
import io.reactivex.Single
import org.openapitools.client.models.AudioMessageDTO
import org.openapitools.client.models.CallInfoMessageDTO
import org.openapitools.client.models.GiftMessageDTO
import org.openapitools.client.models.ImageMessageDTO
import org.openapitools.client.models.OfflineSurpriseMessageDTO
import org.openapitools.client.models.PartnerDTO
import org.openapitools.client.models.StoryReplyMessageDTO
import org.openapitools.client.models.TextMessageDTO
import org.openapitools.client.models.VideoMessageDTO

class ConversationMessagesUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ConversationRepository,
    private val sessionPersistenceHelper: SessionPersistenceHelper

) : SingleUseCase<GetConversationRequestBO, GetConversationResponseBO>(executor, errorMapper) {

    override fun createSingle(params: GetConversationRequestBO): Single<GetConversationResponseBO> {
        // Arguments are positional: thread id, page cursor, then the local-only flag, all taken
        // straight from the request.
        return repository
            .getConversation(
                params.threadId,
                params.nextCursor,
                params.onlyLocal)
            .map { response ->

                recordPerformerSenders(response)

                // The non-null assertions require both data and meta in the response; if either is
                // null, map throws a NullPointerException that the Single emits as its error,
                // after senders have already been recorded.
                GetConversationResponseBO(
                    items = response.data!!,
                    nextPageCursor = response.meta!!.nextCursor
                )
            }
    }

    /**
     * Side-effect only: walks the page's message wrappers and reports performer senders; it
     * returns nothing and does not change the response.
     */
    private fun recordPerformerSenders(response: MessageListPagedWrapperDTO) {
        if (sessionPersistenceHelper.isRecordingDisabled())
            return

        // A null data list skips the loop, so nothing is recorded for that page.
        response.data
            ?.forEach { messageWrapper ->

                val message = messageWrapper.message

                // The when has no else branch, so message types not listed here are passed over,
                // while the eight listed types run the same check; a sender that appears in
                // several messages is passed to the helper once per message.
                when (message) {

                    is ImageMessageDTO -> {

                        // A null sender or null type makes the comparison false, so such messages
                        // record nothing.
                        if (PartnerDTO.Type.PERFORMER == message.sender?.type) {
                            // A performer sender without an id is still recorded, as
                            // Int.MIN_VALUE: sender {type = PERFORMER, id = null} gives
                            // recordPerformerSender(-2147483648).
                            val senderId = message.sender?.id ?: Int.MIN_VALUE
                            sessionPersistenceHelper.recordPerformerSender(senderId)
                        }

                    }

                    is VideoMessageDTO -> {

                        if (PartnerDTO.Type.PERFORMER == message.sender?.type) {
                            val senderId = message.sender?.id ?: Int.MIN_VALUE
                            sessionPersistenceHelper.recordPerformerSender(senderId)
                        }

                    }

                    is AudioMessageDTO -> {

                        if (PartnerDTO.Type.PERFORMER == message.sender?.type) {
                            val senderId = message.sender?.id ?: Int.MIN_VALUE
                            sessionPersistenceHelper.recordPerformerSender(senderId)
                        }

                    }

                    is CallInfoMessageDTO -> {

                        if (PartnerDTO.Type.PERFORMER == message.sender?.type) {
                            val senderId = message.sender?.id ?: Int.MIN_VALUE
                            sessionPersistenceHelper.recordPerformerSender(senderId)
                        }

                    }

                    is OfflineSurpriseMessageDTO -> {

                        if (PartnerDTO.Type.PERFORMER == message.sender?.type) {
                            val senderId = message.sender?.id ?: Int.MIN_VALUE
                            sessionPersistenceHelper.recordPerformerSender(senderId)
                        }

                    }

                    is StoryReplyMessageDTO -> {

                        if (PartnerDTO.Type.PERFORMER == message.sender?.type) {
                            val senderId = message.sender?.id ?: Int.MIN_VALUE
                            sessionPersistenceHelper.recordPerformerSender(senderId)
                        }

                    }

                    is TextMessageDTO -> {

                        if (PartnerDTO.Type.PERFORMER == message.sender?.type) {
                            val senderId = message.sender?.id ?: Int.MIN_VALUE
                            sessionPersistenceHelper.recordPerformerSender(senderId)
                        }

                    }

                    is GiftMessageDTO -> {

                        if (PartnerDTO.Type.PERFORMER == message.sender?.type) {
                            val senderId = message.sender?.id ?: Int.MIN_VALUE
                            sessionPersistenceHelper.recordPerformerSender(senderId)
                        }

                    }
                }
            }
    }
}
