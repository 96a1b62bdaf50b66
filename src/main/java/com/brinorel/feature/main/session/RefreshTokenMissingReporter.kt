/*
 * Callable that, when invoked, logs an error recording that no refresh token was available to
 * revoke.
 */
package com.brinorel.feature.main.session

import com.brinorel.audio.AppLogger
import java.util.concurrent.Callable

object RefreshTokenMissingReporter : Callable<Unit> {

    override fun call() = reportMissingRefreshToken()

    private fun reportMissingRefreshToken() {
        AppLogger.Logger.error(RuntimeException("Refresh token was null at revoking"))
    }
}
