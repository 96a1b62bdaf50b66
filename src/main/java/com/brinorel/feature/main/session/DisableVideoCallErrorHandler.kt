/*
 * Wraps any error in UnableToDisableVideoCallException, logs that exception and returns it as a
 * failed Completable. The failure is recorded but still ends the chain it is attached to.
 */
package com.brinorel.feature.main.session

import com.brinorel.audio.AppLogger
import com.brinorel.core.domain.exception.UnableToDisableVideoCallException
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

object DisableVideoCallErrorHandler : Function<Throwable, CompletableSource> {

    override fun apply(it: Throwable): Completable = Completable.error(UnableToDisableVideoCallException(it).also { e ->
        AppLogger.Logger.logException(e)
    })
}
