/*
 * Turns the live source's user stream into a stream of user counts, one count for each emission.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Observable

class PrivateUserCountUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsObservableUseCase<Int>(executor, errorMapper) {

    override fun createObservable(): Observable<Int> {
        // Each emission must carry a non-null user list; its size becomes the count, so a list of
        // three users yields 3.
        return liveRepository.observeUsers().map { it.value!!.size }
    }

}
