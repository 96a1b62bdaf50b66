/*
 * Updates the account price: the Float parameter goes straight to the repository's updatePrice,
 * and the resulting Completable is run by the UseCase base class with its executor and error
 * mapper.
 */
package com.brinorel.settings.messenger.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.account.AccountRepository
import io.reactivex.Completable

class UpdatePriceUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: AccountRepository
) : UseCase<Float>(
    executor,
    errorMapper
){

    override fun buildUseCaseObservable(params: Float): Completable {
        return repository.updatePrice(params)
    }
}
