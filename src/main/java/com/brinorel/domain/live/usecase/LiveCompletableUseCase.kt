/*
 * Exposes the live source's stream-end signal as a completable use case that takes no parameters.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.CompletableUseCase
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable

class LiveCompletableUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : CompletableUseCase(executor, errorMapper) {

    /**
     * Completes when the source's stream-end Completable does; each call asks the source again
     * rather than reusing an earlier Completable.
     */
    override fun createCompletable(): Completable {
        return liveRepository.observeStreamEnd()
    }

}
