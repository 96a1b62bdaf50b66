/*
 * Creates a LooperBridge with the calling thread's Looper, which is null if that thread has none,
 * and a new single-thread executor on each call.
 */
package com.brinorel.di

import android.content.Context
import android.os.Looper
import java.util.concurrent.Executors
import looper.bridge.LooperBridge

class LooperModule {
    fun provideLooperBridge(context: Context) = LooperBridge(context, Looper.myLooper(),
        Executors.newSingleThreadExecutor()
    )
}
