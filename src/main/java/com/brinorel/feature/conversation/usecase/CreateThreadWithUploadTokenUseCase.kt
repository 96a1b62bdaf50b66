/*
 * Runs three steps in strict order. It saves a pending-thread record built from the partner and
 * the created message, then creates the thread, then requests an upload token for the new thread
 * with the requested media type and price. Each step starts only after the previous Single
 * succeeds, and any error ends the chain. The emitted result pairs the create-thread response with
 * the full token response.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.messenger.MessengerRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.feature.conversation.request.PostMediaMessageWithThreadCreationInitialRequestBO
import com.brinorel.feature.conversation.request.PostMediaMessageWithThreadCreationInitialResponseBO
import com.brinorel.data.mapper.ThreadMapper
import io.reactivex.Single
import org.openapitools.client.models.GetUploadTokenRequestDTO
import org.openapitools.client.models.GetUploadTokenRequestDataDTO

/**
 * Saves a pending thread, creates the thread and then requests an upload token for its first media message.
 */
class CreateThreadWithUploadTokenUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val messengerRepository: MessengerRepository,
    private val threadDataMapper: ThreadMapper
) : SingleUseCase<PostMediaMessageWithThreadCreationInitialRequestBO, PostMediaMessageWithThreadCreationInitialResponseBO>(executor, errorMapper) {

    override fun createSingle(params: PostMediaMessageWithThreadCreationInitialRequestBO): Single<PostMediaMessageWithThreadCreationInitialResponseBO> {
        // A null data or partner throws right here in createSingle, before the pending thread is
        // saved and before any Single is returned.
        val request = params.createThreadRequest.data!!
        val partner = request.partner!!
        val pendingCreateThreadDTO = threadDataMapper.toPendingThreadDto(partner, params.createdMessage)
        val pendingMessageCreationState = messengerRepository.savePendingThread(pendingCreateThreadDTO)

        return pendingMessageCreationState
            .flatMap {
                messengerRepository.createThread(params.createThreadRequest)
                    .flatMap {
                        // In this inner lambda, `it` is the create-thread response and hides the
                        // pending-save result. A missing data or id throws and becomes the
                        // Single's error, so no token is requested.
                        val createdThreadId = it.data!!.id!!
                        // The price is converted with toFloat because the token request field
                        // takes a Float.
                        messengerRepository.getUploadToken(
                            createdThreadId,
                            GetUploadTokenRequestDTO(
                                data = GetUploadTokenRequestDataDTO(
                                    type = params.type,
                                    price = params.price.toFloat()
                                )
                            )
                        ).map { response -> PostMediaMessageWithThreadCreationInitialResponseBO(it, response) }
                    }
            }
    }
}
