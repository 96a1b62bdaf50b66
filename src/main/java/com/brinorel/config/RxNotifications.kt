package com.brinorel.config

import com.brinorel.app.config.emitValue
import io.reactivex.Notification
import io.reactivex.subjects.Subject

/** The stores' value hand-off (see emitValue) under the object name some callers use. */
object RxNotifications {
    fun <T : Any> emitValue(subject: Subject<Notification<T>>, value: T) = subject.emitValue(value)
}
