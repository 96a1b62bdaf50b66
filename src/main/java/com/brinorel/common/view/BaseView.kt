package com.brinorel.common.view

import android.content.Context
import com.brinorel.common.base.ErrorInfo

/**
 * What every presenter may ask of its screen.
 */
interface BaseView {
    fun viewContext(): Context

    fun showError(error: ErrorInfo)
}
