/*
 * Exposes the conversation repository's logged-in stream as a parameterless use case. Every value
 * is passed through unchanged; the executor and error mapper go to the base class.
 */
package com.brinorel.feature.main.session

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.common.repository.conversation.ConversationRepository
import io.reactivex.Observable

class IsLoggedInUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ConversationRepository
) : NoParamsObservableUseCase<Boolean>(executor, errorMapper) {

    override fun createObservable(): Observable<Boolean> = repository.observeLoggedIn()
}
