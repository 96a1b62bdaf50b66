/*
 * Wraps the request's media type and price in a GetUploadTokenRequestDTO and asks the messenger
 * repository for an upload token for the given thread id. The token response is emitted as is.
 * Unlike CreateThreadWithUploadTokenUseCase, it neither saves a pending thread nor creates one.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.messenger.MessengerRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.feature.conversation.request.PostMediaMessageInitialRequestBO
import io.reactivex.Single
import org.openapitools.client.models.GetUploadTokenRequestDTO
import org.openapitools.client.models.GetUploadTokenRequestDataDTO
import org.openapitools.client.models.UploadTokenResponseDTO

/**
 * Requests an upload token for sending media message to the existing thread.
 */
class GetUploadTokenUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val messengerRepository: MessengerRepository
) : SingleUseCase<PostMediaMessageInitialRequestBO, UploadTokenResponseDTO>(executor, errorMapper) {

    /**
     * The price goes through toFloat because the request DTO field takes a Float, so any precision
     * beyond Float is dropped before the request is built.
     */
    override fun createSingle(params: PostMediaMessageInitialRequestBO): Single<UploadTokenResponseDTO> =
        messengerRepository.getUploadToken(
            params.threadId,
            GetUploadTokenRequestDTO(
                data = GetUploadTokenRequestDataDTO(
                    type = params.type,
                    price = params.price.toFloat()
                )
            )
        )
}
