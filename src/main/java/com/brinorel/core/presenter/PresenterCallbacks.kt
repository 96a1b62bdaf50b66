/*
 * Contract for presenters: attach is required, while the saved-state Bundle hooks default to doing
 * nothing.
 */
package com.brinorel.core.presenter

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.brinorel.common.view.BaseView

interface PresenterCallbacks {
    fun attach(view: BaseView, lifecycle: Lifecycle?)

    fun onRestoreInstanceState(savedInstanceState: Bundle) {}

    fun onSaveInstanceState(outState: Bundle) {}
}
