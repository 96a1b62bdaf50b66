package com.brinorel.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.brinorel.common.view.BaseView
import com.brinorel.core.presenter.PresenterCallbacks

/**
 * The dialog form of the app's fragment base: injected when attached, its [presenter] attached to the
 * view's lifecycle once the view exists.
 */
abstract class BaseFragment2<P : PresenterCallbacks> : DialogFragment(), BaseView {

    lateinit var presenter: P

    protected abstract fun injectDependencies()

    override fun onAttach(context: Context) {
        injectDependencies()
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(this, viewLifecycleOwner.lifecycle)
    }
}
