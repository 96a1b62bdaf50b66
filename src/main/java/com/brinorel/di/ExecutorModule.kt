/*
 * Supplies a cached thread pool, which creates threads on demand and reuses idle ones.
 */
package com.brinorel.di

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ExecutorModule {
    fun provideCachedExecutor(): Executor = Executors.newCachedThreadPool()
}
