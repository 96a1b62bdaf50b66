/*
 * Draws a horizontal row of equal-width labels, one per content type, and tracks which single item
 * is selected. setContentTypes rebuilds the item list and the child views in the same order, so
 * item i always matches child i. refresh then copies each item's selection onto its view's
 * selected state and opacity, and only user taps reach the listener.
 */
package com.brinorel.feature.influencery.mystory.preview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.brinorel.feature.influencery.mystory.preview.model.PickerItem
import com.brinorel.ui.view.rotation.ToggleItem

/**
 * The switch between the content types a picked file can become (note, story, post): one label
 * per type, the selected one highlighted. Toggled means the second type is selected.
 */
class ContentCreationToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Kept parallel to the child views by index, which refresh relies on.
     */
    private val items = mutableListOf<PickerItem>()
    private var listener: ((ToggleItem) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun setItemSelectedListener(listener: (ToggleItem) -> Unit) {
        this.listener = listener
    }

    fun setContentTypes(types: List<PickerItem.ItemKind>) {
        items.clear()
        removeAllViews()
        types.forEachIndexed { index, type ->
            val item = PickerItem(type, index == 0)
            items.add(item)
            addView(TextView(context).apply {
                setText(type.labelRes)
                gravity = Gravity.CENTER
                setOnClickListener { select(item) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        refresh()
    }

    fun setToggled(toggled: Boolean) {
        // Selects index 1 when toggled and index 0 otherwise; with a single type and toggled true,
        // no item ends up selected.
        items.forEachIndexed { index, item -> item.selected = index == if (toggled) 1 else 0 }
        refresh()
    }

    fun disableToggle() {
        // Only stops taps; selection and opacity stay as they are.
        for (i in 0 until childCount) getChildAt(i).isEnabled = false
    }

    private fun select(item: PickerItem) {
        // Compares by identity, so two items of the same type stay distinct.
        items.forEach { it.selected = it === item }
        refresh()
        // The listener runs after the views are refreshed, and only here; setToggled and
        // setContentTypes never call it.
        listener?.invoke(item)
    }

    private fun refresh() {
        items.forEachIndexed { index, item ->
            getChildAt(index)?.apply {
                isSelected = item.selected
                alpha = if (item.selected) 1f else UNSELECTED_ALPHA
            }
        }
    }

    private companion object {
        /**
         * Unselected labels are drawn at half opacity.
         */
        const val UNSELECTED_ALPHA = 0.5f
    }
}
