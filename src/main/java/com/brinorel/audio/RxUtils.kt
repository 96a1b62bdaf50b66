/*
 * RxJava 2 timing helpers: a periodic ticker that stops after a count, a one-shot delayed action,
 * and a retry-with-delay for Single, with RxUtils exposing the timers under other names. Both
 * timers deliver callbacks on the Android main thread and return a Disposable that cancels them;
 * their errors are only logged.
 */
package com.brinorel.audio

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher

/**
 * delayBetweenEmitsMilliseconds is read in timeUnit; the first tick comes after one delay and take
 * stops after numberOfEmissions, so 3 with 1 second ticks at 1, 2 and 3 s, then onComplete runs.
 */
fun startPeriodicTimer(numberOfEmissions:Long, delayBetweenEmitsMilliseconds:Long, timeUnit: TimeUnit, onNext: () -> Unit, onComplete: () -> Unit): Disposable {
    val disposable = Observable.interval(delayBetweenEmitsMilliseconds, timeUnit)
        .take(numberOfEmissions)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : DisposableObserver<Long>() {
            override fun onComplete() {
                onComplete.invoke()
            }

            // Errors are logged only; neither callback is called.
            override fun onError(e: Throwable) {
                AppLogger.debugMessage("Observable.interval onError")
            }

            override fun onNext(tick: Long) {
                onNext.invoke()
            }
        })

    return disposable
}

fun startDelayedAction(period: Long, timeUnit: TimeUnit, action: () -> Unit): Disposable {
    // Emits once after period and runs action on the main thread, then completes, which only logs.
    val disposable = Observable.timer(period, timeUnit)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : DisposableObserver<Long>() {
            override fun onComplete() {
                AppLogger.debugMessage("Observable.interval onComplete")
            }

            override fun onError(e: Throwable) {
                AppLogger.debugMessage("Observable.interval onError")
            }

            override fun onNext(tick: Long) {
                action()
            }
        })

    return disposable
}

/**
 * Each failure is resubscribed after delay ms. After maxRetries retries the next failure is passed
 * on to the caller. Defaults allow 5 retries spaced 2000 ms apart.
 */
fun <T> Single<T>.retryWithDelay(maxRetries: Long = 5, delay: Long = 2000) : Single<T> {
    return this
        .retryWhen(object : io.reactivex.functions.Function<Flowable<Throwable>, Publisher<*>> {
            override fun apply(f: Flowable<Throwable>): Publisher<*> {
                // The counter lives per subscription because apply runs for each; with maxRetries
                // 2 the first two failures wait delay ms and the third is emitted as the error.
                var retries = 0L
                return f.flatMap { e ->
                    if (++retries > maxRetries) Flowable.error<Long>(e)
                    else Flowable.timer(delay, TimeUnit.MILLISECONDS)
                }
            }
        })
}

/** The timers above under the names their callers use. */
object RxUtils {
    fun delayed(period: Long, timeUnit: TimeUnit, action: () -> Unit): Disposable = startDelayedAction(period, timeUnit, action)

    fun runDelayed(period: Long, timeUnit: TimeUnit, action: () -> Unit): Disposable = startDelayedAction(period, timeUnit, action)

    /**
     * seconds is the tick count and period the spacing between ticks in timeunit.
     */
    fun countdown(seconds: Long, period: Long, timeunit: TimeUnit, onNext: () -> Unit, onComplete: () -> Unit): Disposable =
        startPeriodicTimer(seconds, period, timeunit, onNext, onComplete)
}
