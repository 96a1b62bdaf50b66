package com.brinorel.session

import io.reactivex.Observable
import io.reactivex.Single

/**
 * One stored value that can be watched: observe emits the current value and each saved one.
 */
interface KeyValueStorage<T> {
    fun observe(): Observable<T>

    /** Writes [value] when subscribed, then emits it. */
    fun save(value: T): Observable<T>

    fun put(value: T): Single<T> = save(value).singleOrError()
}
