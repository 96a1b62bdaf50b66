/*
 * Exposes the conversation repository's messenger flag as a parameterless Boolean observable use
 * case, passing the executor and error mapper to the base class.
 */
package com.brinorel.threads.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.common.repository.conversation.ConversationRepository
import io.reactivex.Observable

class MessengerFlagUseCase(
        errorMapper: ErrorMapper,
        useCaseExecutor: UseCaseExecutor,
        private val messengerRepository: ConversationRepository
) : NoParamsObservableUseCase<Boolean>(useCaseExecutor, errorMapper) {

    /**
     * No mapping or caching is added here; the repository's observable is returned as is.
     */
    override fun createObservable(): Observable<Boolean> {
        return messengerRepository.messengerFlag()
    }
}
