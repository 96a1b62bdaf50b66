package com.brinorel.session

import io.reactivex.Flowable

/**
 * One stored value that can be watched: observe emits the current value and each saved one.
 */
interface KeyValueStorage<T> {
    fun observe(): Flowable<T>

    fun save(value: T)

    fun put(value: T) = save(value)
}
