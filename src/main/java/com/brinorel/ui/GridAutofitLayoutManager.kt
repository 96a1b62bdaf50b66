/*
 * Grid layout manager that fits as many columnWidth-wide spans as the padded width allows, or the
 * padded height when the orientation is horizontal. onLayoutChildren recomputes the span count
 * only when the view size differs from the last layout pass or the flag requests it. The
 * superclass then lays out the children with the new count.
 */
package com.brinorel.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * Span count starts at 1 and is replaced on layout once columnWidth is positive.
 */
class GridAutofitLayoutManager(private val columnWidth: Int) : GridLayoutManager(/* context = */ null, /* spanCount = */ 1) {

    /**
     * Forces a recalculation even when the size is unchanged. This class only ever resets it to
     * false.
     */
    private var needsRecalculation = false
    private var lastWidth = 0
    private var lastHeight = 0

    private fun shouldRecalculateColumns(viewWidth: Int, viewHeight: Int): Boolean {
        return columnWidth > 0 && viewWidth > 0 && viewHeight > 0
                && (needsRecalculation || lastWidth != viewWidth || lastHeight != viewHeight)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        val width = width
        val height = height
        if (shouldRecalculateColumns(width, height)) {
            val availableSize: Int
            if (orientation == RecyclerView.VERTICAL) {
                availableSize = width - paddingRight - paddingLeft
            } else {
                availableSize = height - paddingBottom - paddingTop
            }
            // Example: width 1080 with 16 px padding on each side and columnWidth 300 gives 1048 /
            // 300 = 3 spans. If columnWidth is larger than the available space, the division is 0,
            // and max keeps the count at 1.
            spanCount = max(1, availableSize / columnWidth)
            needsRecalculation = false
        }
        // Sizes are stored even when no recalculation happened, for example while columnWidth is
        // 0. The next comparison is therefore against the latest layout.
        lastWidth = width
        lastHeight = height
        super.onLayoutChildren(recycler, state)
    }

}
