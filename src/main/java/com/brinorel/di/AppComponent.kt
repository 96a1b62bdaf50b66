package com.brinorel.di

import com.brinorel.data.logger.SharedLiveLogWorker
import com.brinorel.data.logger.StreamLogWorker

/**
 * The object graph as the background workers see it: each worker injects itself through it when
 * WorkManager creates it. The graph (di2.AppGraph) implements it.
 */
interface AppComponent {

    fun inject(worker: StreamLogWorker)

    fun inject(worker: SharedLiveLogWorker)
}
