/*
 * Sends the request's text to the given thread id through the repository and emits the
 * repository's SendMessageResponseDTO unchanged. Unlike CreateThreadAndSendMessageUseCase, it
 * neither creates a thread nor unwraps the response for an id.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.feature.conversation.request.PostMessageRequestBO
import io.reactivex.Single
import org.openapitools.client.models.SendMessageRequestDTO
import org.openapitools.client.models.SendMessageRequestDataDTO
import org.openapitools.client.models.SendMessageResponseDTO

/**
 * Use case to send text message to existing thread.
 */
class SendTextMessageUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ConversationRepository
) : SingleUseCase<PostMessageRequestBO, SendMessageResponseDTO>(executor, errorMapper) {

    override fun createSingle(params: PostMessageRequestBO): Single<SendMessageResponseDTO> {
        val data = buildRequest(params.message)
        return repository.sendMessage(params.threadId, data)
    }

    /**
     * Nests the text in SendMessageRequestDataDTO inside SendMessageRequestDTO, the same shape
     * CreateThreadAndSendMessageUseCase sends after creating a thread.
     */
    private fun buildRequest(text: String) = SendMessageRequestDTO(
        data = SendMessageRequestDataDTO(message = text)
    )
}
