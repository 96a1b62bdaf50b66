/*
 * Base presenter bound to an Android Lifecycle. attach stores the view and registers the presenter
 * as an observer, so lifecycle events reach the open create-to-destroy hooks. Subscriptions passed
 * to unsubscribeOnDestroy or addDisposable are collected in one CompositeDisposable. On destroy,
 * release drops the view, unregisters the observer and clears them, so subclasses that override
 * destroy must call super to keep that cleanup.
 */
package com.brinorel.core.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.brinorel.common.view.BaseView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class CorePresenter<View : BaseView> : PresenterCallbacks, LifecycleObserver {
    @get:JvmName("attachedView")
    protected var view: View? = null
        private set

    protected fun getView(): View? = view
    
    private var lifecycle: Lifecycle? = null

    private val disposables = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun create() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun start() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun resume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun pause() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun stop() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun destroy() {
        release()
    }

    override fun attach(view: BaseView, lifecycle: Lifecycle?) {
        // Unchecked cast on an erased type: a BaseView of the wrong subtype fails only later,
        // where it is used as View.
        this.view = view as View
        this.lifecycle = lifecycle
        lifecycle?.addObserver(this)
    }

    open fun release() {
        view = null

        lifecycle?.removeObserver(this)
        disposables.clear()
    }

    protected val isResumed: Boolean
        get() = lifecycle?.currentState == Lifecycle.State.RESUMED

    protected fun Disposable.unsubscribeOnDestroy() {
        disposables.add(this)
    }

    protected fun addDisposable(disposable: Disposable) = disposable.unsubscribeOnDestroy()
}
