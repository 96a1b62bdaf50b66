/*
 * Image button that holds a checked flag and exposes it as drawable state, so that state selectors
 * can react. The flag starts true, can be set from a layout attribute, and both setChecked and
 * toggle refresh the drawable state after changing it.
 */
package com.brinorel.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton
import com.brinorel.ui.AttrIds
import com.brinorel.ui.StyleableIds

class CheckableAppCompatImageButton(context: Context, attrs: AttributeSet?)
    : AppCompatImageButton(context, attrs), Checkable {

    companion object {
        /**
         * A one-element state set holding the checked attribute, merged into the drawable state
         * while checked is true.
         */
        private val CHECKED_STATE_SET = IntArray(1) {
            AttrIds.checked
        }
    }

    private var checked = true

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.CheckableAppCompatImageButton)
            checked = typedArray.getBoolean(StyleableIds.CheckableAppCompatImageButton_checked, true)
            typedArray.recycle()
        }
    }

    override fun isChecked(): Boolean = checked

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val newState = if (checked) {
            // One extra slot is reserved because mergeDrawableStates needs room for the single
            // entry of CHECKED_STATE_SET.
            val checkableState = super.onCreateDrawableState(extraSpace + 1)
            View.mergeDrawableStates(checkableState, CHECKED_STATE_SET)
            checkableState
        } else {
            super.onCreateDrawableState(extraSpace)
        }
        return newState
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        refreshDrawableState()
    }

    override fun toggle() {
        checked = !checked
        refreshDrawableState()
    }
}
