/*
 * Chains two repository calls into one Single: createThread runs first, and sendMessage runs only
 * after it succeeds, using the id of the new thread. The emitted result pairs the whole
 * create-thread response with the id of the sent message. An error from either call ends the
 * Single, and no later step runs.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.feature.conversation.request.PostMediaMessageWithThreadCreationResponseBO
import com.brinorel.feature.conversation.request.PostMessageWithThreadCreationRequestBO
import io.reactivex.Single
import org.openapitools.client.models.SendMessageRequestDTO
import org.openapitools.client.models.SendMessageRequestDataDTO

/**
 * Creates a new thread and then sends a text message to it.
 */
class CreateThreadAndSendMessageUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ConversationRepository
) : SingleUseCase<PostMessageWithThreadCreationRequestBO, PostMediaMessageWithThreadCreationResponseBO>(executor, errorMapper) {

    override fun createSingle(params: PostMessageWithThreadCreationRequestBO): Single<PostMediaMessageWithThreadCreationResponseBO> {
        return repository.createThread(params.createThreadRequest)
            .flatMap {
                // If data or id is null, the !! throws inside flatMap and RxJava emits it as the
                // Single's error, so no message is sent.
                val createdThreadId = it.data!!.id!!

                // Inside the map below, `it` is still the create-thread response from the outer
                // flatMap, because the inner lambda names its own parameter `response`.
                repository.sendMessage(createdThreadId, SendMessageRequestDTO(SendMessageRequestDataDTO(message = params.message)))
                    .map { response -> PostMediaMessageWithThreadCreationResponseBO(it, response.data!!.id!!) }
            }
    }
}
