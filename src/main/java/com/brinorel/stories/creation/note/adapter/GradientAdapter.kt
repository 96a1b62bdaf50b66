/*
 * Keeps its own copy of the backgrounds and rebinds every swatch whenever the list or the
 * selection changes. Each swatch is a plain View sized from the screen density, drawn at full
 * scale when selected and shrunk otherwise. A tap only hands the item to the callback, which
 * decides whether to call selectItem.
 */
package com.brinorel.stories.creation.note.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.stories.creation.note.model.GradientItem

/** The note's background picker: a swatch per background; the chosen one is raised. */
class GradientAdapter(private val onClick: (GradientItem) -> Unit) :
    RecyclerView.Adapter<GradientAdapter.SwatchHolder>() {

    private val items = mutableListOf<GradientItem>()

    fun setItems(gradients: List<GradientItem>) {
        items.clear()
        items.addAll(gradients)
        notifyDataSetChanged()
    }

    fun selectItem(item: GradientItem) {
        // Matched by background, so with distinct backgrounds at most one swatch is raised, and
        // none if the item's background is not in the list.
        items.replaceAll { it.copy(selected = it.background == item.background) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwatchHolder {
        // 40 dp in pixels: at density 2.75 this is 110 px.
        val size = (SWATCH_DP * parent.resources.displayMetrics.density).toInt()
        val view = View(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
        }
        return SwatchHolder(view)
    }

    override fun onBindViewHolder(holder: SwatchHolder, position: Int) {
        val item = items[position]
        holder.itemView.setBackgroundResource(item.background.resId)
        // Selection changes scale, not size, so the layout stays put: an unselected 110 px swatch
        // draws at 88 px.
        holder.itemView.scaleX = if (item.selected) 1f else UNSELECTED_SCALE
        holder.itemView.scaleY = holder.itemView.scaleX
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount() = items.size

    class SwatchHolder(view: View) : RecyclerView.ViewHolder(view)

    private companion object {
        const val SWATCH_DP = 40
        const val UNSELECTED_SCALE = 0.8f
    }
}
