/*
 * Fetches one batch of predefined messages from the predefined messages source, using the string
 * parameter as the batch filter.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.predefinedmessages.PredefinedMessagesSource
import io.reactivex.Single
import org.openapitools.client.models.PredefinedMessageResponseDTO

class PredefinedMessageUseCase(executor: UseCaseExecutor, errorMapper: ErrorMapper, private val predefinedMessageRepository: PredefinedMessagesSource)
    : SingleUseCase<String, PredefinedMessageResponseDTO>(executor, errorMapper) {


    override fun createSingle(params: String): Single<PredefinedMessageResponseDTO> {
        // A blank filter is sent as no filter
        val nextBatchFilter = params.ifBlank { null}
        // ifBlank then orEmpty turn any blank filter, such as three spaces, into an empty string
        // before the request; a non-blank filter such as "hi" goes through untouched.
        return predefinedMessageRepository.getPredefinedMessages(nextBatchFilter.orEmpty())
    }

}
