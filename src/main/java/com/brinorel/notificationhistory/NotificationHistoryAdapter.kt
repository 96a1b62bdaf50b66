/*
 * Backs a paged notification list of section titles and notifications, with one trailing loader
 * row while hasMore is true. addItems appends a further page and replaceItems resets everything,
 * and both set hasMore. Owners hear back through the single callback: the loader row reports
 * itself when bound, and notification holders receive the same callback.
 */
package com.brinorel.notificationhistory

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.notificationhistory.item.NotificationHistoryItem
import com.brinorel.notificationhistory.item.NotificationHistoryItem.NotificationItem
import com.brinorel.notificationhistory.item.NotificationHistoryItem.SectionTitle

class NotificationHistoryAdapter(private val callback: (ListRow) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<NotificationHistoryItem>()
    /**
     * Starts true, so an empty adapter still shows the loader row (count 0 + 1) before any data
     * arrives.
     */
    private var hasMore = true

    /**
     * Appends after the current rows, ahead of the loader row, which goes when no more pages
     * remain.
     */
    fun addItems(itemList: List<NotificationHistoryItem>, hasMore: Boolean) {
        val count = items.size
        // Only a true-to-false change removes the loader. Example: 10 rows plus the loader, then 5
        // rows with hasMore false: the loader at 10 is removed, then rows 10 to 14 are inserted.
        val loaderRemoved = this.hasMore && !hasMore
        items.addAll(itemList)
        this.hasMore = hasMore
        if (loaderRemoved) notifyItemRemoved(count)
        notifyItemRangeInserted(count, itemList.size)
    }

    fun replaceItems(itemList: List<NotificationHistoryItem>, hasMore: Boolean) {
        items.clear()
        items.addAll(itemList)
        this.hasMore = hasMore
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size + (if (hasMore) 1 else 0)
    }

    /**
     * Type 0 is a section title, 1 a notification and 2 the loader at position items.size;
     * onCreateViewHolder must use the same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < items.size) {
            when (items[position]) {
                is NotificationItem -> 1
                is SectionTitle -> 0
            }
        } else {
            2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < items.size) {
            when (holder) {
                is NotificationViewHolder -> {
                    // The cast holds because the holder was created from this position's view
                    // type.
                    holder.bind((items[position] as NotificationItem))
                }
                is SectionViewHolder -> {
                    holder.bind((items[position] as NotificationHistoryItem.SectionTitle))
                }
                else -> {
                    error("View holder type $holder is not supported.")
                }
            }
        } else {
            // Binding the loader row, as it comes into view, sends LoaderRow to the callback,
            // which signals that the end of the list was reached.
            callback.invoke(ListRow.LoaderRow)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> SectionViewHolder(parent)
            1 -> NotificationViewHolder(parent, callback)
            else -> LoaderViewHolder(parent)
        }
    }

    sealed class ListRow {
        object LoaderRow : ListRow()
        class NotificationRow(val item: NotificationHistoryItem) : ListRow()
    }
}
