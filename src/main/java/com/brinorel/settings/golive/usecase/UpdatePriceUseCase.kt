/*
 * Saves a new live-show price. The Float params of the use case becomes the liveShow value of a
 * performer properties update request.
 */
package com.brinorel.settings.golive.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase as CompletableUseCase
import com.brinorel.data.account.AccountRepository
import io.reactivex.Completable
import org.openapitools.client.models.UpdatePerformerPropertiesRequestDTO

class UpdatePriceUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val accountRepository: AccountRepository
) : CompletableUseCase<Float>(executor, errorMapper) {

    /**
     * The returned Completable finishes when the repository's update finishes, and it fails when
     * that update fails.
     */
    override fun createCompletable(): Completable {
        val request = UpdatePerformerPropertiesRequestDTO(
            liveShow = params
        )
        return accountRepository.updatePerformerProperties(request)
    }
}
