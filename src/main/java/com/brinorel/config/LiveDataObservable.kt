/*
 * Bridges a LiveData into an RxJava Observable. Each subscription made on the main thread gets its
 * own bridge, which serves as the subscriber's disposable and also observes the LiveData forever,
 * so each change travels from onChanged to onNext. Disposing the subscription detaches the bridge
 * from the LiveData. A subscription made on any other thread gets an already-disposed handle and
 * an immediate error.
 */
package com.brinorel.config

import android.os.Looper
import androidx.lifecycle.LiveData
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.android.MainThreadDisposable
import io.reactivex.disposables.Disposables

// value is emitted in place of null LiveData values; without it a null value is an error.
class LiveDataObservable<T : Any>(
    private val liveData: LiveData<T>,
    private val value: T? = null
) : Observable<T>() {

    // LiveData may only be observed on the main thread.
    override fun subscribeActual(observer: Observer<in T>) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val bridge = LiveDataObserverBridge(observer)
            // The disposable is handed over before observeForever because observeForever can
            // deliver a value the LiveData already holds during the call itself.
            observer.onSubscribe(bridge)
            liveData.observeForever(bridge)
        } else {
            // The Rx contract requires onSubscribe before any terminal event, so the error path
            // still supplies a disposed handle.
            observer.onSubscribe(Disposables.disposed())
            observer.onError(
                IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().name
                )
            )
        }
    }

    /**
     * The class is inner so that it can reach the outer liveData and the null substitute value.
     */
    private inner class LiveDataObserverBridge(private val observer: Observer<in T>) :
        MainThreadDisposable(), androidx.lifecycle.Observer<T> {

            override fun onChanged(t: T?) {
            // MainThreadDisposable may defer onDispose to the main thread, so a change can still
            // arrive after disposal but before removal. This guard drops it.
            if (!isDisposed) {
                if (t != null) {
                    observer.onNext(t)
                } else {
                    when (value) {
                        null -> {
                            observer.onError(
                                NullPointerException(
                                    "convert liveData value to RxJava onNext(item), " + "an item cannot be null"
                                )
                            )
                        }
                        else -> {
                            observer.onNext(value)
                        }
                    }
                }
            }
        }

        /**
         * MainThreadDisposable runs this on the main thread, where removeObserver must be called.
         */
        override fun onDispose() {
            liveData.removeObserver(this)
        }
    }
}
