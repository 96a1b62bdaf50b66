/*
 * Callable that, when invoked, logs an error recording that no access token was available to
 * revoke.
 */
package com.brinorel.feature.main.session

import com.brinorel.audio.AppLogger
import java.util.concurrent.Callable

object AccessTokenMissingReporter : Callable<Unit> {

    override fun call() = reportMissingAccessToken()

    private fun reportMissingAccessToken() {
        AppLogger.Logger.error(RuntimeException("Access token was null at revoking"))
    }
}
