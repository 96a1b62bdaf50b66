/*
 * Sends a mass message in two steps: it first creates a message template from the name and target
 * ids, then sends the message with the new template's id, the rate and the recipient ids.
 * Analytics is logged only after the send completes, so a failure in either step logs nothing.
 */
package com.brinorel.feature.massmessage.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.feature.massmessage.model.SendMassMessageParams
import com.brinorel.messenger.template.TemplateRepository
import com.brinorel.core.analytics.AnalyticsManager
import com.brinorel.data.repository.massmessage.RecipientRepository
import io.reactivex.Completable
import org.openapitools.client.models.MessageTemplateRequestDTO
import org.openapitools.client.models.SendMassMessageRequestDTO

class SendMassMessageUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val massMessengerTemplatesRepository: TemplateRepository,
    private val massMessengerRepository: RecipientRepository,
    private val analyticsManager: AnalyticsManager
) : UseCase<SendMassMessageParams>(executor, errorMapper) {

    /**
     * The templateName !! throws at once while the chain is built; the rate and template id !! run
     * inside flatMapCompletable, so a null there comes out as an error of the Completable.
     */
    override fun buildUseCaseSingle(params: SendMassMessageParams): Completable {
        return massMessengerTemplatesRepository.createTemplate(
                MessageTemplateRequestDTO(
                    params.templateName!!,
                    params.targetIds
                )
            )
            .flatMapCompletable { messageTemplateDTO ->
                massMessengerRepository.sendMassMessage(
                    SendMassMessageRequestDTO(
                        messageTemplateDTO.id!!,
                        params.rate!!,
                        params.recipientIds
                    )
                )
                    .ignoreElement()
            }
            .doOnComplete { analyticsManager.logMassMessageSent() }
    }
}
