/*
 * Supplies a UseCaseExecutor that returns RxJava's io scheduler and the Android main-thread
 * scheduler.
 */
package com.brinorel.di2

import com.brinorel.core.domain.UseCaseExecutor
import io.reactivex.Scheduler

class SchedulerModule {
    /**
     * Each call creates a new wrapper, but both schedulers it returns are shared instances.
     */
    fun provideSchedulerProvider(): UseCaseExecutor = SchedulerProviderImpl()

    private class SchedulerProviderImpl : UseCaseExecutor {
        override fun ioScheduler(): Scheduler =
            io.reactivex.schedulers.Schedulers
                .io()

        override fun mainThreadScheduler(): Scheduler =
            io.reactivex.android.schedulers.AndroidSchedulers
                .mainThread()
    }
}
