/*
 * Fetches a thread's display name as a Single from the conversation repository, with no change to
 * the value.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import io.reactivex.Single

class ConversationNameUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val messengerRepository: ConversationRepository
) : SingleUseCase<Int, String>(executor, errorMapper) {

    override fun createSingle(threadId: Int): Single<String> {
        return getConversationName(threadId)
    }
    /**
     * Public entry that createSingle delegates to; calling it directly returns the same repository
     * Single.
     */
    fun getConversationName(threadId: Int): Single<String> {
        return messengerRepository.getConversationName(threadId)
    }
}
