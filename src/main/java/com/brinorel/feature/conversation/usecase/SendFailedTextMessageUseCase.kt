/*
 * Saves a text message to a thread with the upload status fixed at ERROR, whatever the input. The
 * TextMessageDTO takes its text, id and date from the request, its type is always TEXT, and its
 * sender is the session user as a PERFORMER. The repository call runs in Completable.fromAction,
 * so it happens only on subscription, and a thrown exception becomes the Completable's error.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.model.MessageDTOWrapper
import com.brinorel.feature.conversation.request.TextMessageWithDateBO
import io.reactivex.Completable
import org.openapitools.client.models.MessageDTO
import org.openapitools.client.models.PartnerDTO
import org.openapitools.client.models.TextMessageDTO

/**
 * Stores a text message marked as failed in the thread.
 */
class SendFailedTextMessageUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ConversationRepository,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : UseCase<TextMessageWithDateBO>(executor, errorMapper) {

    override fun createCompletable(params: TextMessageWithDateBO): Completable =
        Completable.fromAction {
            // messageId is passed twice, as the DTO's id and as the wrapper's id, so both refer to
            // the same message.
            repository.saveLocalMessage(
                params.threadId,
                MessageDTOWrapper(
                    MessageDTOWrapper.UploadStatus.ERROR,
                    TextMessageDTO(
                        params.text,
                        params.messageId,
                        MessageDTO.Type.TEXT,
                        PartnerDTO(
                            sessionPersistenceHelper.getUserId(),
                            sessionPersistenceHelper.getUserName(),
                            PartnerDTO.Type.PERFORMER,
                            null
                        ),
                        params.dateTime
                    ), params.messageId
                )
            )
        }
}
