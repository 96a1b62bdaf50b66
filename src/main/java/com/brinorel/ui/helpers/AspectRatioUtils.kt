/*
 * Sets a child view's width-to-height ratio by cloning the layout's constraints, changing the
 * ratio and reapplying them.
 */
package com.brinorel.ui.helpers

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

fun ConstraintLayout.setAspectRatio(view: View, w: Int, h: Int) {
    ConstraintSet().apply {
        clone(this@setAspectRatio)
        setDimensionRatio(view.id, "$w:$h")
        applyTo(this@setAspectRatio)
    }
}
