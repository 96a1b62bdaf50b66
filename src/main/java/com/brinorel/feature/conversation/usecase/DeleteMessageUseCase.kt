/*
 * Deletes one message by passing the request's thread id and message id straight to the
 * repository. It returns the repository's own Completable, so completion and errors reach the
 * caller unchanged.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.feature.conversation.request.ThreadMessageActionRequestBO
import io.reactivex.Completable

class DeleteMessageUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ConversationRepository
) : UseCase<ThreadMessageActionRequestBO>(executor, errorMapper) {

    override fun createCompletable(params: ThreadMessageActionRequestBO): Completable {
        return repository.deleteMessage(params.threadId, params.messageId)
    }
}
