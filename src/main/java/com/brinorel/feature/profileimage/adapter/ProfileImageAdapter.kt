package com.brinorel.feature.profileimage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.feature.profileimage.crop.ProfileImageItem
import com.brinorel.feature.profileimage.crop.ProfileImageItem.PictureItem
import com.brinorel.image.loadUrl
import com.brinorel.modelcenter.R

/**
 * The profile picture grid: a picture takes one of the grid's three columns, a header, group label or the
 * empty note takes a whole row. Tapping a picture selects it, its delete and info icons ask to delete it or
 * to show why it was rejected.
 */
class ProfileImageAdapter(
    private val onAction: (Action) -> Unit,
) : RecyclerView.Adapter<ProfileImageAdapter.Holder>() {

    sealed class Action(val image: PictureItem) {
        class SelectAction(image: PictureItem) : Action(image)
        class DeleteAction(image: PictureItem) : Action(image)
        class InfoAction(image: PictureItem) : Action(image)
    }

    private val items = mutableListOf<ProfileImageItem>()

    fun setItems(newItems: List<ProfileImageItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun insertImage(image: PictureItem) {
        val index = items.indexOfFirst { it is PictureItem }.takeIf { it >= 0 } ?: items.size
        items.add(index, image)
        notifyItemInserted(index)
    }

    /** Redraws the picture with [image]'s id (its selection changed). */
    fun replaceImage(image: PictureItem) {
        val index = items.indexOfFirst { it is PictureItem && it.id == image.id }
        if (index < 0) return
        items[index] = image
        notifyItemChanged(index)
    }

    fun removeImage(image: PictureItem) = removeImageById(image.id)

    fun removeImageById(id: String) {
        val index = items.indexOfFirst { it is PictureItem && it.id == id }
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    fun spanSizeAt(position: Int): Int = if (items.getOrNull(position) is PictureItem) 1 else GRID_COLUMNS

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is PictureItem) TYPE_PICTURE else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(
            if (viewType == TYPE_PICTURE) R.layout.component_profile_image_list_item_image
            else R.layout.component_profile_image_list_item_section_header,
            parent, false,
        ),
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is PictureItem -> {
                view.findViewById<ImageView>(R.id.ivImage).loadUrl(item.uri)
                view.findViewById<View>(R.id.vSelected).visibility = if (item.selected) View.VISIBLE else View.GONE
                view.findViewById<View>(R.id.ivDelete).apply {
                    visibility = if (item.deletable) View.VISIBLE else View.GONE
                    setOnClickListener { onAction(Action.DeleteAction(item)) }
                }
                view.findViewById<View>(R.id.ivInfo).apply {
                    visibility = if (item.status == PictureItem.PictureStatus.REJECTED) View.VISIBLE else View.GONE
                    setOnClickListener { onAction(Action.InfoAction(item)) }
                }
                view.setOnClickListener { onAction(Action.SelectAction(item)) }
            }
            is ProfileImageItem.GroupItem -> view.findViewById<TextView>(R.id.tvCurrent).setText(item.group.labelRes)
            is ProfileImageItem.HeaderItem -> view.findViewById<TextView>(R.id.tvCurrent).text = item.text
            ProfileImageItem.EmptyItem -> view.findViewById<TextView>(R.id.tvCurrent).setText(R.string.profile_image_no_items)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private companion object {
        const val GRID_COLUMNS = 3
        const val TYPE_PICTURE = 0
        const val TYPE_ROW = 1
    }
}
