/*
 * Turns a tapped child view into its adapter position, stores it on the toggle view and fires the
 * selection callback when the position passes the bounds check.
 */
package com.brinorel.ui.view.rotation

import android.view.View
import kotlinx.android.synthetic.main.component_rotation_recycler_toggle_view.view.*

class ChildClickHandler(private val toggleView: RotationRecyclerToggleView) : ListView {

    override fun onChildClick(view: View) {
        val tappedPosition = toggleView.rvChatToggle.getChildAdapterPosition(view)
        toggleView.selectedPosition = tappedPosition
        // A missing adapter counts as 0 items; NO_POSITION (-1) is rejected by the first test.
        if (tappedPosition >= 0 && toggleView.rvChatToggle.adapter?.itemCount ?: 0 >= tappedPosition) {
            toggleView.onItemSelectedListener(tappedPosition)
        }
    }
}
