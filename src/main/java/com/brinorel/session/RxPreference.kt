package com.brinorel.session

import com.f2prateek.rx.preferences2.Preference
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * One reactive preference. With [commitImmediately] a write happens on the subscribing thread
 * before the next step runs; otherwise it is handed to the io scheduler.
 */
class RxPreference<T : Any>(
    private val preference: Preference<T>,
    private val commitImmediately: Boolean = false,
) {
    fun asObservable(): Observable<T> = preference.asObservable()

    fun set(value: T): Completable = Completable.fromAction { preference.set(value) }
        .let { if (commitImmediately) it else it.subscribeOn(Schedulers.io()) }
}
