/*
 * Asks the repository to fetch the messenger item for a thread and exposes only completion or
 * error; no item value is emitted. createCompletable delegates to getMessengerItem, so both routes
 * reach the same call.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import io.reactivex.Completable

class MessengerItemUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val messengerRepository: ConversationRepository
) : UseCase<Int>(executor, errorMapper) {

    override fun createCompletable(params: Int): Completable {
        return getMessengerItem(params)
    }

    fun getMessengerItem(threadId: Int): Completable {
        return messengerRepository.getMessengerItem(threadId)
    }
}
