package com.brinorel.app.config

import io.reactivex.Notification
import io.reactivex.subjects.Subject

/** Hands a new value to a store's subject, which keeps each value wrapped as a Notification. */
fun <T : Any> Subject<Notification<T>>.emitValue(value: T) = onNext(Notification.createOnNext(value))
