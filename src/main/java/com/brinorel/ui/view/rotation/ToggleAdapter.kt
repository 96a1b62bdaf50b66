package com.brinorel.ui.view.rotation

import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.ui.DimenIds

/**
 * The options of a toggle, one label each; the selected one is bold. A tap reports the item, its
 * position and its view.
 */
class ToggleAdapter(
    private val onClick: (item: ToggleItem, position: Int, view: TextView) -> Unit
) : RecyclerView.Adapter<ToggleAdapter.Holder>() {

    val items = mutableListOf<ToggleItem>()

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    fun setData(data: List<ToggleItem>) = setItems(data)

    fun setItems(data: List<ToggleItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun size() = items.size

    fun insertItem(position: Int, newItem: ToggleItem) {
        items.add(position, newItem)
        notifyItemInserted(position)
    }

    fun removeItemAt(position: Int) {
        if (position !in items.indices) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /** Moves the selection from [oldPosition] (-1 for none) to [newPosition]. */
    fun changeSelection(oldPosition: Int, newPosition: Int) {
        items.getOrNull(oldPosition)?.let { it.selected = false; notifyItemChanged(oldPosition) }
        items.getOrNull(newPosition)?.let { it.selected = true; notifyItemChanged(newPosition) }
    }

    fun onItemMoved(oldPosition: Int, newPosition: Int) = changeSelection(oldPosition, newPosition)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        gravity = Gravity.CENTER
        resources.getDimensionPixelSize(DimenIds.size_12pt).let { setPadding(it, it / 2, it, it / 2) }
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.label.text = item.label ?: holder.label.context.getString(item.id)
        holder.label.setTypeface(null, if (item.selected) Typeface.BOLD else Typeface.NORMAL)
        holder.label.setOnClickListener { onClick(item, holder.bindingAdapterPosition, holder.label) }
    }
}
