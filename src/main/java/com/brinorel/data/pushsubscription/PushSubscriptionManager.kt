package com.brinorel.data.pushsubscription

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The state of the device's push subscription, as the last subscription attempt left it; released
 * (back to unknown) when the session ends.
 */
class PushSubscriptionManager {

    enum class State { UNKNOWN, SUBSCRIBED, FAILED }

    private val state = BehaviorSubject.createDefault(State.UNKNOWN)

    /** The current state, then each change. */
    fun observeState(): Observable<State> = state.hide()

    fun onSubscribeComplete() = state.onNext(State.SUBSCRIBED)

    fun onSubscribeError() = state.onNext(State.FAILED)

    fun release(): Completable = Completable.fromAction { state.onNext(State.UNKNOWN) }
}
