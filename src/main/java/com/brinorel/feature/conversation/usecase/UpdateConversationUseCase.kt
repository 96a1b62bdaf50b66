/*
 * Passes the request's thread id and message id to the repository's updateConversation and returns
 * that Completable unchanged, so completion and errors come straight from the repository.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.feature.conversation.request.ThreadMessageActionRequestBO
import io.reactivex.Completable

class UpdateConversationUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ConversationRepository
) : UseCase<ThreadMessageActionRequestBO>(executor, errorMapper) {

    override fun createCompletable(params: ThreadMessageActionRequestBO): Completable {
        return repository.updateConversation(params.threadId, params.messageId)
    }
}
