/*
 * Keeps a width-to-height ratio by rewriting the measure specs before FrameLayout measures.
 * setAspectRatioXY checks both terms, stores their quotient and requests a layout. Until it is
 * called, aspectRatio stays null and measuring is unchanged.
 */
package com.brinorel.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import kotlin.math.roundToInt

/** Maintains a *w:h* aspect ratio during measurement/layout */
class AspectRatioFrameLayout(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {

    private fun checkPositive(name: String, value: Int) {
        require(value >= 1) { "$name should be 1 or higher! received: $value" }
    }

    private fun setAspectRatio(ratio: Float?) {
        aspectRatio = ratio
        requestLayout()
    }

    fun setAspectRatioXY(aspectX: Int, aspectY: Int) {
        checkPositive("aspectX", aspectX)
        checkPositive("aspectY", aspectY)
        // Both checks run first, so aspectY can never be zero here; for example, 16 and 9 give a
        // ratio of about 1.778.
        setAspectRatio(aspectX.toFloat() / aspectY)
    }

    private var aspectRatio: Float? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = widthMeasureSpec
        var h = heightMeasureSpec
        aspectRatio?.let { ratio ->
            val height = MeasureSpec.getSize(h)
            val calculatedHeight = (MeasureSpec.getSize(w) / ratio).roundToInt()
            // Height is derived from width unless it would exceed the offered height. For example,
            // width 1080 at 16/9 gives a height of 608, which is kept when the height is 1000.
            // With a height of 400, the width becomes 711 instead.
            if (MeasureSpec.getMode(h) == MeasureSpec.UNSPECIFIED || calculatedHeight < height) {
                h = MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY)
            } else {
                w = MeasureSpec.makeMeasureSpec((height * ratio).roundToInt(), MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(w, h)
    }
}
