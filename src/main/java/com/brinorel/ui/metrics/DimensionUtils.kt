package com.brinorel.ui.metrics

import android.content.Context
import android.util.TypedValue

object DimensionUtils {
    /** [dp] density-independent pixels in the screen's pixels. */
    fun toPixels(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
