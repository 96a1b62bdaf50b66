package com.brinorel.config

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Singleton object for handling application-wide event distribution using a PublishSubject.
 */
object EventBus {
    // Single shared publisher instance that all components can use
    private val publisher = PublishSubject.create<Any>()

    /**
     * Observe events of a specific type from the event bus.
     * The returned Observable will only emit events of the specified type.
     *
     * @param eventType The class type of events to observe
     * @return Observable that emits only events matching the specified type
     */
    fun <T> observeEvents(eventType: Class<T>): Observable<T> {
        // Subscribers get only events posted after they subscribe; a PublishSubject replays
        // nothing.
        return publisher.ofType(eventType)
    }

    /**
     * Post an event to the event bus.
     * This will notify all subscribers listening for this type of event.
     *
     * @param event The event object to be distributed
     */
    fun post(event: Any) {
        // Not serialized, so posting from several threads at once breaks the Rx ordering contract.
        publisher.onNext(event)
    }
}
