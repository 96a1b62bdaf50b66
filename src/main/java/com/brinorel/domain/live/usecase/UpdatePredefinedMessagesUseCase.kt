package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.predefinedmessages.PredefinedMessagesSource
import io.reactivex.Single
import java.util.Locale
import org.openapitools.client.models.PredefinedMessageResponseDTO

/**
 * Fetches the predefined chat messages' translations for the language given, the device's when it is
 * blank, and keeps them for the chat.
 */
class UpdatePredefinedMessagesUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val predefinedMessagesSource: PredefinedMessagesSource,
) : SingleUseCase<String, PredefinedMessageResponseDTO>(executor, errorMapper) {

    override fun createSingle(params: String): Single<PredefinedMessageResponseDTO> =
        predefinedMessagesSource.fetchRemotePredefinedMessages(params.ifBlank { Locale.getDefault().language })
}
