package com.brinorel.ui.helpers

import android.app.Activity
import android.view.View

/** Hides the soft keyboard of an activity's focused view. */
object KeyboardHelper {
    fun hideKeyboard(activity: Activity) = KeyboardUtils.hideKeyboard(activity.currentFocus ?: View(activity))

    fun hide(activity: Activity) = hideKeyboard(activity)
}
