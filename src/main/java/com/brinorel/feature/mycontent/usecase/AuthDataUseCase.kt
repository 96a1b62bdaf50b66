/*
 * Reads the saved account from the session store and reports its absence as an error.
 */
package com.brinorel.feature.mycontent.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.exception.NoSavedAuthDataException
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.data.model.AuthData
import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Single

/**
 * The account saved for welcome back; fails with NoSavedAuthDataException when there is none.
 */
class AuthDataUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : NoParamsSingleUseCase<AuthData>(executor, errorMapper) {

    override fun createSingle(): Single<AuthData> = Single.fromCallable {
        // Runs when the Single is subscribed. A null from getAuthData becomes
        // NoSavedAuthDataException, so subscribers get onError rather than a value; a Single
        // cannot emit null anyway.
        sessionPersistenceHelper.getAuthData() ?: throw NoSavedAuthDataException("No saved account")
    }
}
