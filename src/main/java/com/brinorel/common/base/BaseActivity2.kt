package com.brinorel.common.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.brinorel.common.view.BaseView
import com.brinorel.core.presenter.PresenterCallbacks
import com.brinorel.modelcenter.R
import com.google.android.material.snackbar.Snackbar
import de.keyboardsurfer.android.widget.crouton.Style

/**
 * A screen with a presenter: [injectDependencies] sets [presenter] (and the screen's other
 * fields), then the presenter is attached to the screen and its lifecycle.
 */
abstract class BaseActivity2<P : PresenterCallbacks> : BaseActivity(), BaseView {

    @get:JvmName("presenterProperty")
    lateinit var presenter: P

    /** The presenter, under the getter name some screens call. */
    fun getPresenter(): P = presenter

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

    open fun onConnectionChanged(connected: Boolean) = setNetworkMessageVisible(!connected)

    /** The look of the banners shown over [getNetworkMessageContainer]. */
    fun getNetworkMessageStyle(): Style = Style.Builder()
        .setBackgroundColor(R.color.text_color_red)
        .setTextColor(R.color.white)
        .build()

    /** A short message at the bottom of the screen. */
    open fun showMessage(message: String) = Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show()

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
