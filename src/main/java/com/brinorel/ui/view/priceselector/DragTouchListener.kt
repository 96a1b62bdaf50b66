/*
 * Lets the user drag a ConstraintLayout up and down and snaps it to one of two positions on
 * release. isExpanded is true while the finger's latest move was downward; it flips when the
 * direction reverses and again on release. Each move places the view relative to where the
 * direction last changed.
 */
package com.brinorel.ui.view.priceselector

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout

class DragTouchListener(
    private val layoutToDrag: ConstraintLayout,
    private val collapsedOffset: Float
) : View.OnTouchListener {

    private var startY: Float = 0.0f
    private var startTranslationY: Float = 0.0f
    private var lastRawY: Float = 0.0f
    private var isExpanded: Boolean = true

    /**
     * Reports a reversal: with isExpanded true, lastRawY 500 and rawY 480 (moving up), true !=
     * false gives true.
     */
    private fun shouldToggle(rawY: Float): Boolean {
        return isExpanded != lastRawY < rawY
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val rawY = event.rawY

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                startY = rawY
                lastRawY = rawY
                startTranslationY = layoutToDrag.translationY
            }
            MotionEvent.ACTION_MOVE -> {
                // Resets the start points on a reversal so the translation continues from the
                // view's current position instead of jumping.
                if (shouldToggle(rawY)) {
                    startY = rawY
                    startTranslationY = layoutToDrag.translationY
                    isExpanded = !isExpanded
                }

                lastRawY = rawY
                layoutToDrag.translationY = when {
                    isExpanded -> startTranslationY + (rawY - startY)
                    // Upward moves stop at translation 0, so the view never rises above its
                    // resting place; downward moves have no limit here.
                    startTranslationY - (startY - rawY) < 0 -> 0f
                    else -> startTranslationY - (startY - rawY)
                }
            }
            MotionEvent.ACTION_UP -> {
                layoutToDrag.animate()
                    .translationY(if (isExpanded) layoutToDrag.height - collapsedOffset else 0f)
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(300)
                isExpanded = !isExpanded
            }
        }

        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this listener.
        return true
    }
}
