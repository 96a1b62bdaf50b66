package com.brinorel.audio

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells when the soft keyboard opens or closes over an activity: the visible part of its content
 * shrinking by more than a seventh of the screen counts as the keyboard being shown.
 */
object KeyboardVisibility {

    /** Calls [listener] with the new state and the keyboard's height in pixels on each change. */
    fun listen(activity: Activity, listener: (visible: Boolean, height: Int) -> Unit): ViewTreeObserver.OnGlobalLayoutListener {
        val root = activity.findViewById<View>(android.R.id.content)
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var wasVisible = false
            private val visibleFrame = Rect()

            override fun onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visibleFrame)
                val screenHeight = root.rootView.height
                val keyboardHeight = screenHeight - visibleFrame.bottom
                val visible = keyboardHeight > screenHeight / 7
                if (visible != wasVisible) {
                    wasVisible = visible
                    listener(visible, if (visible) keyboardHeight else 0)
                }
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return layoutListener
    }
}
