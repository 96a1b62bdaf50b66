/*
 * Adds a themed Switch to the navigation row's custom container and exposes toggle, set-checked
 * and click-driven change callbacks. The switch is only ready after the superclass constructor has
 * called setCustomView.
 */
package com.brinorel.ui.view.navigation

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import com.brinorel.ui.StyleIds

class SwitchButtonNavigationItem(
        context: Context,
        attrs: AttributeSet
) : NavigationItem(context, attrs) {

    private lateinit var `switch`: Switch

    fun toggle() {
        `switch`.toggle()
    }

    // Setters
    fun setChecked(isChecked: Boolean) {
        // Jumping drawables skips the thumb animation, so the state appears at once; this path
        // does not call the listener.
        `switch`.isChecked = isChecked
        `switch`.jumpDrawablesToCurrentState()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setCheckedChangeListener(listener: (Boolean) -> Unit) {
        // Listening for clicks instead of checked changes means only user taps, not setChecked,
        // report the new state.
        `switch`.setOnClickListener {
            listener(`switch`.isChecked)
        }
        `switch`.setOnTouchListener(SwitchTouchListener)
    }

    // Overrides
    override fun setCustomView(clCustomContainer: ConstraintLayout) {
        val context = ContextThemeWrapper(context, StyleIds.OkinawaSwitch)

        `switch` = Switch(context)
        clCustomContainer.addView(`switch`)
    }

    // OnTouchListener
    private object SwitchTouchListener : View.OnTouchListener {
        /**
         * Consuming every ACTION_MOVE keeps drag gestures from the switch, so its state changes
         * only by tap or toggle.
         */
        override fun onTouch(v: View?, e: MotionEvent): Boolean {
            return e.actionMasked == MotionEvent.ACTION_MOVE
        }
    }
}
