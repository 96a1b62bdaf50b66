/*
 * Base class for full-screen viewers whose controls hide themselves. scheduleHide queues
 * hideControls five seconds out on the main looper, replacing any earlier request, and cancelHide
 * drops it. The countdown starts in onStart and is cleared in onStop, so no hide fires while the
 * activity is stopped.
 */
package com.brinorel.feature.conversation

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

abstract class ViewerActivity : AppCompatActivity() {

    private val hideRunnable = Runnable { hideControls() }
    private val handler = Handler(Looper.getMainLooper())

    protected fun scheduleHide() {
        // Removing first keeps at most one pending hide, so repeated calls restart the countdown
        // rather than stacking.
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 5000)
    }

    protected fun toggleControls() {
        if (isControlsVisible()) {
            hideControls()
        } else {
            showControls()
        }
    }

    abstract fun isControlsVisible() : Boolean
    abstract fun showControls()
    abstract fun hideControls()
    protected fun cancelHide() {
        handler.removeCallbacks(hideRunnable)
    }

    override fun onStart() {
        super.onStart()
        scheduleHide()
    }

    override fun onStop() {
        cancelHide()
        super.onStop()
    }
}
