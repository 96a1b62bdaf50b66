/*
 * Unblocks a thread's member through the messenger API, giving a completable for the shared use
 * case base to run.
 */
package com.brinorel.blocked.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import io.reactivex.Completable
import org.openapitools.client.api.MessengerApi

/** Unblocks the member of the thread whose id is params. */
class UnBlockThreadUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val messengerApi: MessengerApi
) : UseCase<Int>(executor, errorMapper) {

    /**
     * params is the thread id; the block is removed on the server, and no state on the device
     * changes here.
     */
    override fun createCompletable(params: Int): Completable =
        messengerApi.v1MeActivePerformerThreadsThreadIdBlockDelete(params)
}
