package com.brinorel.login.domain

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.password.PasswordResetDataSource
import io.reactivex.Completable

/**
 * Asks the server to send a password reset link to the e-mail address set as params.
 */
class ResetPasswordUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val passwordResetDataSource: PasswordResetDataSource
) : UseCase<String>(executor, errorMapper) {

    override fun createCompletable(params: String): Completable =
        passwordResetDataSource.requestPasswordReset(params.trim())
}
