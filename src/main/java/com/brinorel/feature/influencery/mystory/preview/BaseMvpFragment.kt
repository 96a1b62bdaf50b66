/*
 * Gives presenter-backed fragments their view by inflating one layout resource that each subclass
 * names.
 */
package com.brinorel.feature.influencery.mystory.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.brinorel.common.base.BaseFragment
import com.brinorel.core.presenter.PresenterCallbacks

/** A presenter fragment whose view is the layout that [getLayoutId] names. */
abstract class BaseMvpFragment<P : PresenterCallbacks> : BaseFragment<P>() {

    /**
     * Read each time onCreateView runs, so it must return a valid layout before the view is first
     * created.
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view itself;
     * the container is still passed so the layout's root parameters resolve against it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)
}
