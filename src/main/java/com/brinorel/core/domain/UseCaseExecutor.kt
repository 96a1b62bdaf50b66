package com.brinorel.core.domain

import io.reactivex.Scheduler

/**
 * Supplies the schedulers use cases run on: work is subscribed on [ioScheduler] and results are
 * delivered on [mainThreadScheduler].
 */
interface UseCaseExecutor {
    fun ioScheduler(): Scheduler

    fun mainThreadScheduler(): Scheduler

    fun subscribeScheduler(): Scheduler = ioScheduler()

    fun observeScheduler(): Scheduler = mainThreadScheduler()
}
