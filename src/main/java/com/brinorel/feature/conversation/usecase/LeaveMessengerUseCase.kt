/*
 * Leaves a conversation thread through the repository and returns its Completable unchanged.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import io.reactivex.Completable

class LeaveMessengerUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ConversationRepository
) : UseCase<Int>(executor, errorMapper) {

    override fun createCompletable(params: Int): Completable {
        return leave(params)
    }

    /**
     * createCompletable delegates here, so calling leave directly and running the use case reach
     * the same repository call.
     */
    fun leave(threadId: Int): Completable {
        return repository.leaveMessenger(threadId)
    }
}
