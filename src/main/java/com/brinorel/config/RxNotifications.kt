package com.brinorel.config

import io.reactivex.Notification
import io.reactivex.subjects.Subject

/**
 * Emits the error to this subject.
 */
fun <T> Subject<Notification<T>>.onErrorNotification(error: Throwable) {
    // Wrapped as a value, so the subject stays open and can keep emitting after errors.
    onNext(Notification.createOnError(error))
}

/**
 * Emits the value to this subject.
 */
fun <T> Subject<Notification<T>>.onNextNotification(value: T) {
    // Wrapped as a Notification so values and errors share one stream.
    onNext(Notification.createOnNext(value))
}

/** The same hand-offs under the object name some callers use. */
object RxNotifications {
    fun <T> emitValue(subject: Subject<Notification<T>>, value: T) = subject.onNextNotification(value)

    fun <T> emitError(subject: Subject<Notification<T>>, error: Throwable) = subject.onErrorNotification(error)
}
