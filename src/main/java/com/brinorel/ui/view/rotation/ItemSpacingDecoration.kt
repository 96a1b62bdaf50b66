package com.brinorel.ui.view.rotation

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Pads the first and last rows so that each can be scrolled to the middle of a list [width] wide. */
class ItemSpacingDecoration(private val width: Int = 0) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Only the first and last rows are padded (the list hands in an empty rect), so only they are measured here:
        // offsets are read before the row's own measure, which would leave its width 0 or stale.
        if (position != 0 && position != state.itemCount - 1) return
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(
            ViewGroup.getChildMeasureSpec(unspecified, 0, view.layoutParams.width),
            ViewGroup.getChildMeasureSpec(unspecified, 0, view.layoutParams.height)
        )
        val edge = ((width - view.measuredWidth) / 2).coerceAtLeast(0)
        outRect.left = if (position == 0) edge else 0
        outRect.right = if (position == state.itemCount - 1) edge else 0
    }
}
