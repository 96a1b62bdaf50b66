/*
 * Wraps sending a chat message in a Completable for the use case base, giving the SendMessageDto
 * unchanged to the live event source.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.model.live.response.LiveEventFuncDto.SendMessageDto
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable

/** Sends the performer's chat message to the live signalling. */
class SendMessageUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource,
) : UseCase<SendMessageDto>(executor, errorMapper) {

    /**
     * sendMessage runs only on subscription, and a throw from it becomes the Completable's error.
     */
    override fun createCompletable(params: SendMessageDto): Completable =
        Completable.fromAction { liveRepository.sendMessage(params) }
}
