/*
 * Zoomable photo view that also sends touches to its grandparent, and hands a drag over entirely
 * when the photo sits at minimum scale. Down, up and cancel events always reach the grandparent. A
 * move at least 128 ms into the gesture, at minimum scale and consumed by the grandparent, sets
 * dispatchingToParent; later moves then skip PhotoView until the gesture ends. Callbacks report
 * the start and end of each touch.
 */
package com.brinorel.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView

class MinimumScaleDispatchedPhotoView @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyle: Int = 0) : PhotoView(context, attr, defStyle) {

    private fun dispatchToParent(ev: MotionEvent): Boolean {
        // The cast fails if the view is not nested under a ViewGroup grandparent.
        val parent = parent.parent as ViewGroup
        return parent.onTouchEvent(ev)
    }

    private var dispatchingToParent: Boolean = false
    private var lastTouchDownTime: Long = 0

    var onTouchStartedCallback: (() -> Unit)? = null
    var onTouchEndedCallback: ((isTap: Boolean) -> Unit)? = null

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_POINTER_DOWN -> {
                dispatchToParent(event)
                lastTouchDownTime = System.currentTimeMillis()
                onTouchStartedCallback?.invoke()
                // The flag is cleared on up or cancel, so PhotoView normally receives each down.
                !dispatchingToParent && super.dispatchTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                if (dispatchingToParent) {
                    // We have an exclusive gesture. Capture the touch stream.
                    dispatchToParent(event)
                    !dispatchingToParent && super.dispatchTouchEvent(event)
                } else {
                    val longEnoughTime = event.eventTime - event.downTime >= 128
                    // Short-circuiting means the move reaches the parent only once both conditions
                    // hold; a true result takes over the rest of the gesture.
                    dispatchingToParent = scale == minimumScale && longEnoughTime && dispatchToParent(event)
                    !dispatchingToParent && super.dispatchTouchEvent(event)
                }

            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_POINTER_UP,
            MotionEvent.ACTION_CANCEL -> {
                dispatchToParent(event)
                // Cleared before the return so PhotoView always receives the ending event and can
                // finish its own gesture.
                dispatchingToParent = false
                // An end counts as a tap when it comes within 200 ms of the latest down, including
                // pointer downs.
                onTouchEndedCallback?.invoke(System.currentTimeMillis() - lastTouchDownTime <= 200)
                !dispatchingToParent && super.dispatchTouchEvent(event)
            }

            else -> {
                !dispatchingToParent && super.dispatchTouchEvent(event)
            }
        }
    }
}
