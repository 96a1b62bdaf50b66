/*
 * Backs KeyValueStorage with one RxPreference: observe streams its values, and save writes the
 * value, then emits it once.
 */
package com.brinorel.session

import io.reactivex.Observable

/** A [KeyValueStorage] kept in one shared preference. */
class KeyValueStorageImpl<T : Any>(private val preference: RxPreference<T>) : KeyValueStorage<T> {

    override fun observe(): Observable<T> = preference.asObservable()

    override fun save(value: T): Observable<T> = preference.set(value).andThen(Observable.just(value))
}
