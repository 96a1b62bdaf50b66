/*
 * Adds a 16pt gap above the first item of each section in the conversation list. Sections are told
 * apart by whether ConversationAdapter.isFinalStatus is true for an item's view type.
 */
package com.brinorel.feature.conversation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.modelcenter.R

class ThreadSectionDecoration : RecyclerView.ItemDecoration() {

	override fun getItemOffsets(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		// pos > 0 skips the first item, which has no predecessor, and NO_POSITION (-1) for
		// detached views. For example, if item 3 is non-final and item 4 is final, item 4 gets the
		// top offset.
		val pos = parent.getChildAdapterPosition(view)
		if (pos > 0) {
			val currentType = parent.adapter?.getItemViewType(pos)
			val prevType = parent.adapter?.getItemViewType(pos - 1)
			val currentSection = ConversationAdapter.isFinalStatus(currentType)
			val prevSection = ConversationAdapter.isFinalStatus(prevType)

			// Add spacing above an item that starts a new section
			if (currentSection != prevSection) {
				outRect.top = view.context.resources.getDimensionPixelSize(R.dimen.size_16pt)
			}
		}
	}

}
