/*
 * Sends a new video call minute price to the server through the account repository; the price must
 * be set as params before the use case runs.
 */
package com.brinorel.settings.videocall.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.account.AccountRepository
import io.reactivex.Completable
import org.openapitools.client.models.UpdatePerformerPropertiesRequestDTO

/** Changes the price of a video call's minute (params) on the server. */
class UpdateVideoCallPriceUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val accountRepository: AccountRepository
) : UseCase<Float>(executor, errorMapper) {

    /**
     * The request carries the price in its videoCall field; the Completable ends when the server
     * call does.
     */
    override fun createCompletable(): Completable =
        accountRepository.updatePerformerProperties(UpdatePerformerPropertiesRequestDTO(videoCall = params))
}
