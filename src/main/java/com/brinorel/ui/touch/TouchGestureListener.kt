package com.brinorel.ui.touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import java.lang.ref.WeakReference

/**
 * Reports a touch on [view]: when it starts, and when it ends whether it ended on the right half
 * of the view. The view is held weakly, so the listener doesn't keep it alive.
 */
abstract class TouchGestureListener(private val view: WeakReference<View>) : View.OnTouchListener {

    abstract fun onTouchStarted(view: View, event: MotionEvent)

    abstract fun onTouchEnded(view: View, event: MotionEvent, rightSide: Boolean)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(touched: View, event: MotionEvent): Boolean {
        val target = view.get() ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onTouchStarted(target, event)
            MotionEvent.ACTION_UP -> onTouchEnded(target, event, event.x > target.width / 2f)
        }
        return true
    }
}
