/*
 * Streams live comments from the live event source, each wrapped in an Rx Notification, as a use
 * case that takes no parameters.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsResultObservableUseCase
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

class LiveStringObservableUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsResultObservableUseCase<String>(executor, errorMapper) {

    /**
     * The source already emits Notification values, so no mapping is needed before returning its
     * stream.
     */
    override fun createResultObservable(): Observable<Notification<String>> {
        return liveRepository.observeComments()
    }

}
