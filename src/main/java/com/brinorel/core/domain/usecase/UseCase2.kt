/*
 * Base for use cases that holds the last parameters and the Disposable of the current run.
 * updateParams stores params and reports whether they changed, while isRunning and dispose work
 * from whatever was passed to setDisposable. handleError hands a UseCaseError to a callback for
 * any Throwable: CompositeException is unpacked, and unknown errors are wrapped and logged.
 */
package com.brinorel.core.domain.usecase

import com.brinorel.audio.Logger
import com.brinorel.core.domain.UnknownError
import com.brinorel.core.domain.UseCaseError
import com.brinorel.core.domain.UseCaseExecutor
import io.reactivex.exceptions.CompositeException
import io.reactivex.disposables.Disposable

abstract class UseCase2<Params : Any> protected constructor(executor: UseCaseExecutor) {

    protected lateinit var params: Params

    private var disposable: Disposable? = null

    protected fun handleError(error: Throwable, handler: (UseCaseError) -> Unit) {
        when {
            error is UseCaseError -> handler(error)
            // Only the first of the combined errors is reported
            error is CompositeException -> handleError(error.exceptions.first(), handler)
            else -> {
                handler(UnknownError(error))
                Logger.error("UseCase", "Unhandled exception in use case ${javaClass.simpleName}", error)
            }
        }
    }

    fun isRunning(): Boolean {
        // A null disposable counts as not running: the elvis default of true becomes false after
        // negation.
        return !(disposable?.isDisposed ?: true)
    }

    protected fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    // Returns false when the same params are already set
    @Suppress("RedundantVisibilityModifier")
    public open fun updateParams(value: Params): Boolean {
        if (::params.isInitialized && params == value) return false

        params = value
        return true
    }

    /** Sets the params of the next run, as [updateParams] does. */
    @JvmName("assignParams")
    fun setParams(value: Params) {
        updateParams(value)
    }

    fun dispose() {
        // Disposes only while running; an already disposed disposable stays stored until it is
        // replaced.
        if (isRunning()) {
            disposable?.dispose()
            disposable = null
        }
    }

    protected fun finalize() {
        if (isRunning()) {
            println("UseCase is not released! UseCase is: $this")
        }
    }
}
