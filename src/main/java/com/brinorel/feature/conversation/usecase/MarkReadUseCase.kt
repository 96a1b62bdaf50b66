/*
 * Marks a message in a thread as read by passing the request's thread id and message id to the
 * repository.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.feature.conversation.request.ThreadMessageActionRequestBO
import io.reactivex.Completable

class MarkReadUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ConversationRepository
) : UseCase<ThreadMessageActionRequestBO>(executor, errorMapper) {

    override fun createCompletable(params: ThreadMessageActionRequestBO): Completable {
        // Only the two ids are read from the request; the repository's Completable is returned
        // without extra operators.
        return repository.markRead(params.threadId, params.messageId)
    }
}
