package com.brinorel.common.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.brinorel.common.view.BaseView
import com.brinorel.core.presenter.PresenterCallbacks

/**
 * A fragment with a presenter: the screen's injection sets [presenter] (and its other fields) when
 * the fragment is attached; the presenter is attached to the view's lifecycle once the view exists.
 * Screens override [injectDependencies] or [inject], whichever name they use.
 */
abstract class BaseFragment<P : PresenterCallbacks> : Fragment(), BaseView {

    lateinit var presenter: P

    /** Told when the page becomes shown to the user or hidden (a tab of the main screen). */
    open fun onUserVisibilityChanged(visible: Boolean) {}

    protected open fun injectDependencies() = inject()

    protected open fun inject() {}

    override fun onAttach(context: Context) {
        injectDependencies()
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(this, viewLifecycleOwner.lifecycle)
        savedInstanceState?.let { presenter.onRestoreInstanceState(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::presenter.isInitialized) presenter.onSaveInstanceState(outState)
    }

    /** A short message at the bottom of the screen. */
    fun showMessage(@StringRes messageId: Int) {
        Snackbar.make(requireView(), messageId, Snackbar.LENGTH_SHORT).show()
    }

    /** Called when the fragment's page becomes the one its pager shows, or stops being it. */
    open fun onVisibleChanged(visible: Boolean) {}

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        if (isAdded) onVisibleChanged(isVisibleToUser)
    }

    override fun showError(error: ErrorInfo) {
        (activity as? BaseActivity)?.showError(error)
    }
}
