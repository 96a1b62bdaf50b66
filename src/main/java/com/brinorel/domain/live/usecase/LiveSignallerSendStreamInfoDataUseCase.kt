package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.model.live.request.StreamInfoData
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable

/** Sends the engine's stream info to the live signalling once the stream's settings are known. */
class LiveSignallerSendStreamInfoDataUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource,
) : UseCase<StreamInfoData>(executor, errorMapper) {

    override fun createCompletable(params: StreamInfoData): Completable =
        Completable.fromAction { liveRepository.startStream(params) }
}
