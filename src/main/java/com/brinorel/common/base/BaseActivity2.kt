package com.brinorel.common.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.brinorel.common.view.BaseView
import com.brinorel.core.presenter.PresenterCallbacks

/**
 * A screen with a presenter: [injectDependencies] sets [presenter] (and the screen's other
 * fields), then the presenter is attached to the screen and its lifecycle.
 */
abstract class BaseActivity2<P : PresenterCallbacks> : BaseActivity(), BaseView {

    lateinit var presenter: P

    override fun showError(error: ErrorInfo) = super<BaseActivity>.showError(error)

    protected abstract fun injectDependencies()

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()
        super.onCreate(savedInstanceState)
        presenter.attach(this, lifecycle)
        savedInstanceState?.let { presenter.onRestoreInstanceState(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveInstanceState(outState)
    }

    override fun getContext(): Context = this

    open fun getRootView(): ViewGroup = findViewById<ViewGroup>(android.R.id.content)!!

    /** Where the "no connection" banner goes; null when the screen has none. */
    open fun getNetworkMessageContainer(): ViewGroup? = null

    open fun onConnectionChanged(connected: Boolean) {
        updateNetworkMessage(!connected, getNetworkMessageContainer())
    }

    /** Shows or hides a full-screen progress indicator over [getRootView]. */
    fun showLoading(loading: Boolean) {
        val root = getRootView()
        root.findViewWithTag<View>(LOADING_TAG)?.let { root.removeView(it) }
        if (loading) {
            root.addView(android.widget.ProgressBar(this).apply { tag = LOADING_TAG })
        }
    }

    private companion object {
        const val LOADING_TAG = "base_activity_loading"
    }
}
