/*
 * Wraps MotionLayout's four-callback TransitionListener so that a screen passes only the start and
 * completion lambdas it needs; the change and trigger callbacks do nothing.
 */
package com.brinorel.ui.helpers

import androidx.constraintlayout.motion.widget.MotionLayout

/** A motion layout's transition listener where only the callbacks a screen needs are given. */
object MotionUtils {
    /**
     * Both lambdas default to no-ops, and setting this listener replaces any earlier one on the
     * layout.
     */
    fun setTransitionListener(
        motionLayout: MotionLayout,
        started: (MotionLayout, Int) -> Unit = { _, _ -> },
        completed: (MotionLayout, Int) -> Unit = { _, _ -> }
    ) {
        motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            // Only the start state reaches started; endId is dropped.
            override fun onTransitionStarted(layout: MotionLayout, startId: Int, endId: Int) = started(layout, startId)

            override fun onTransitionChange(layout: MotionLayout, startId: Int, endId: Int, progress: Float) {}

            override fun onTransitionCompleted(layout: MotionLayout, currentId: Int) = completed(layout, currentId)

            override fun onTransitionTrigger(layout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) {}
        })
    }
}
