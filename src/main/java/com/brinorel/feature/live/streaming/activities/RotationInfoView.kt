/*
 * Inflates view_rotation_info and shows it rotated by 90 degrees around its centre. Swapping the
 * measure specs gives the view the footprint it has once rotated, and onLayout then shifts it back
 * by half the difference between width and height so that it lines up with its original bounds.
 */
package com.brinorel.feature.live.streaming.activities

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.brinorel.modelcenter.R
import kotlin.math.abs

class RotationInfoView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : LinearLayout(
            context,
            attrs,
            defStyleAttr,
        ) {
        init {
            View.inflate(context, R.layout.view_rotation_info, this)
            // Set once here; onLayout branches on this value.
            rotation = 90f
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            super.onLayout(changed, l, t, r, b)
            // Shifts the rotated view back into its original bounds
            val compensation = abs(this.width - this.height) / 2

            // E.g. width 300 and height 100 give compensation 100, so at 90 degrees the view moves
            // by -100 on x and +100 on y; other rotations flip both signs.
            translationX = compensation * (if (rotation == 90f) -1f else 1f)
            translationY = compensation * (if (rotation == 90f) 1f else -1f)
        }

        // Width and height are swapped since the view is rotated by 90 degrees
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
            super.onMeasure(heightMeasureSpec, widthMeasureSpec)
    }
