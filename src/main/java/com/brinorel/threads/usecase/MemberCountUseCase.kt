/*
 * Exposes the conversation repository's countById as a use case whose Int parameter is passed
 * straight through as the id, returning a Completable that signals only completion or failure.
 */
package com.brinorel.threads.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.common.repository.conversation.ConversationRepository
import io.reactivex.Completable

class MemberCountUseCase(
    errorMapper: ErrorMapper,
    useCaseExecutor: UseCaseExecutor,
    private val repository: ConversationRepository
) : UseCase<Int>(useCaseExecutor, errorMapper) {

    override fun createCompletable(params: Int): Completable = repository.countById(params)
}
