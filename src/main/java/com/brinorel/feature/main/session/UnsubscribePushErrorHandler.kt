/*
 * Wraps any error in UnableToUnsubscribeFromPushNotificationsException, logs it and returns it as
 * a failed Completable. The failure is recorded but still propagates to the subscriber.
 */
package com.brinorel.feature.main.session

import com.brinorel.audio.AppLogger
import com.brinorel.core.domain.exception.UnableToUnsubscribeFromPushNotificationsException
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

object UnsubscribePushErrorHandler : Function<Throwable, CompletableSource> {

    override fun apply(it: Throwable): Completable = Completable.error(UnableToUnsubscribeFromPushNotificationsException(it).also { e ->
        AppLogger.Logger.logException(e)
    })
}
