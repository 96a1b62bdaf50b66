/*
 * Removes a locally pending message, picked out by thread, recommendation and message ids, from
 * the conversation repository, and reports only completion or error.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.feature.conversation.request.DeleteLocalPendingMessageRequestBO
import io.reactivex.Completable

class EditMessageUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ConversationRepository
) : UseCase<DeleteLocalPendingMessageRequestBO>(executor, errorMapper) {

    override fun createCompletable(params: DeleteLocalPendingMessageRequestBO): Completable {
        // fromAction defers the repository call until subscription; anything it throws becomes the
        // Completable's error, and its return value is discarded.
        return Completable.fromAction {
            repository.deleteLocalPendingMessage(
                threadId = params.threadId,
                recommendationId = params.recommendationId,
                messageId = params.messageId
            );
        }

    }
}
