/*
 * Exposes the account repository's member flag as a parameterless Boolean observable use case;
 * createObservable delegates directly, and its inferred return type must fit the base class's
 * Observable<Boolean>.
 */
package com.brinorel.threads.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.data.account.AccountRepository

class MemberFlagUseCase(
        errorMapper: ErrorMapper,
        useCaseExecutor: UseCaseExecutor,
        private val repository: AccountRepository
) : NoParamsObservableUseCase<Boolean>(useCaseExecutor, errorMapper) {

    override fun createObservable() = repository.memberFlag()
}
