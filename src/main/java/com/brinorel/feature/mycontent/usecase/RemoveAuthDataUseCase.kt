/*
 * Removes the saved account from the session store.
 */
package com.brinorel.feature.mycontent.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.CompletableUseCase
import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Completable

/**
 * Forgets the account saved for welcome back.
 */
class RemoveAuthDataUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : CompletableUseCase(executor, errorMapper) {

    /**
     * fromAction defers the removal until subscription. It completes once removeAuthData returns,
     * or errors if that call throws.
     */
    override fun createCompletable(): Completable = Completable.fromAction {
        sessionPersistenceHelper.removeAuthData()
    }
}
