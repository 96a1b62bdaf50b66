/*
 * Adapts a LiveData into an Observable that errors on null values.
 */
package com.brinorel.config

import androidx.lifecycle.LiveData
import io.reactivex.Observable

fun <T : Any> LiveData<T>.toObservable(): Observable<T> = LiveDataObservable(this)
