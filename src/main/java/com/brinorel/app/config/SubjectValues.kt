package com.brinorel.app.config

import com.brinorel.config.onNextNotification
import io.reactivex.Notification
import io.reactivex.subjects.Subject

/** Hands a new value to a store's subject (see onNextNotification), under the name the live dispatcher uses. */
fun <T> Subject<Notification<T>>.emitValue(value: T) = onNextNotification(value)
