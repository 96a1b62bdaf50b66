/*
 * Horizontal, recycler-based toggle strip. A ChildAttachHelper handles selection, and a
 * ChildClickHandler feeds taps back into selectedPosition and onItemSelectedListener. Whenever the
 * view's size changes, the spacing decoration is rebuilt from getPortraitWidth(). The stored
 * position is then reselected after the next layout pass, so the selection follows the new
 * spacing.
 */
package com.brinorel.ui.view.rotation

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.modelcenter.R
import com.brinorel.ui.view.AbstractToggleView
import kotlinx.android.synthetic.main.component_rotation_recycler_toggle_view.view.*

open class RotationRecyclerToggleView(
        ctx: Context,
        set: AttributeSet?
) : AbstractToggleView(ctx, set) {

    internal var onItemSelectedListener: (Int) -> Unit = {}
    // Written by ChildClickHandler on each tap and reused after resizes; it starts at the first
    // item.
    internal var selectedPosition: Int = 0

    private var spacingDecoration = ItemSpacingDecoration()
    private val childClickListener = ChildClickHandler(this)
    private val selector = ChildAttachHelper(childClickListener)

    // The initial value does not pass through the setter, so the recycler only gets an adapter
    // when this property is reassigned or setAdapter is called.
    protected var adapter = ToggleAdapter { _, position, _ ->
        selectItem(position)
    }
        set(value) {
            field = value
            setAdapter(value)
        }

    init {
        inflate(context, R.layout.component_rotation_recycler_toggle_view, this)

        rvChatToggle.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvChatToggle.addItemDecoration(spacingDecoration)

        clipToPadding = false
        selector.attachToRecyclerView(rvChatToggle)
    }

    fun disable() {
        // The reduced alpha signals the disabled state; the recycler is also disabled separately,
        // since its enabled flag is its own.
        alpha = 0.72f
        isEnabled = false

        rvChatToggle.isEnabled = false
    }

    fun enable() {
        alpha = 1.0f
        isEnabled = true

        rvChatToggle.isEnabled = true
    }

    fun selectItem(position: Int, smooth: Boolean = true) {
        selector.selectPosition(position, smooth)
    }


    // Helpers
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateDecoration()
    }

    // Setters
    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        rvChatToggle.adapter = adapter
    }

    fun setItemSelectedListener(listener: (Int) -> Unit) {
        onItemSelectedListener = listener
    }

    private fun updateDecoration() {
        // The old decoration is removed first so that spacing is never applied twice.
        rvChatToggle.removeItemDecoration(spacingDecoration)
        spacingDecoration = ItemSpacingDecoration(getPortraitWidth())
        rvChatToggle.addItemDecoration(spacingDecoration)
        // Posting delays the reselect until the recycler has laid out with the new decoration.
        rvChatToggle.post {
            selector.selectPosition(selectedPosition, true)
        }
    }
}
