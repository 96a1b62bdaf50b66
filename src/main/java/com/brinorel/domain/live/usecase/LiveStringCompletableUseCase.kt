/*
 * Joins a live channel, named by the string parameter, as a completable use case over the live
 * event source.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable

class LiveStringCompletableUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : UseCase<String>(executor, errorMapper) {

    /**
     * The channel string goes to the source unchanged; no blank or empty check happens here.
     */
    override fun createCompletable(params: String): Completable {
        return liveRepository.joinChannel(params)
    }

}
