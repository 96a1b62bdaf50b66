package com.brinorel.feature.live.chat

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [height] pixels free above the first row and below the last, where the chat fades out,
 * so that no message sits under the fade.
 */
class FadingEdgeDecoration(private val height: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0) height else 0
        outRect.bottom = if (position == state.itemCount - 1) height else 0
    }
}
