package com.brinorel.core.domain

import com.brinorel.core.domain.usecase.CompletableUseCaseBase
import com.brinorel.core.domain.usecase.UseCaseRunner
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

/**
 * Supplies the schedulers use cases run on: work is subscribed on [ioScheduler] and results are
 * delivered on [mainThreadScheduler].
 */
interface UseCaseExecutor {
    fun ioScheduler(): Scheduler

    fun mainThreadScheduler(): Scheduler

    fun subscribeScheduler(): Scheduler = ioScheduler()

    fun observeScheduler(): Scheduler = mainThreadScheduler()

    /** Runs a use case; the same as calling its execute extension. */
    companion object {
        fun execute(
            useCase: CompletableUseCaseBase<*>,
            onComplete: () -> Unit = {},
            onError: (UseCaseError) -> Unit = {}
        ): Disposable = useCase.run(onComplete, onError)

        fun <Item> execute(
            useCase: UseCaseRunner<*, Item>,
            onSuccess: (Item) -> Unit = {},
            onError: (UseCaseError) -> Unit = {}
        ): Disposable = useCase.run(onSuccess, onError)
    }
}
