/*
 * Shows news items in a RecyclerView, with an optional loader row after them. Pages are added with
 * appendItems or swapped in whole with replaceItems. The showLoader flag adds one row to the
 * count. Item rows display the model's fields and report taps through the callback. Binding the
 * loader row sends RefreshAction, so scrolling to the end asks the owner for the next page.
 */
package com.brinorel.feature.news

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.audio.inflate
import com.brinorel.feature.news.model.NewsItemModel
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.TextFormatter
import com.brinorel.ui.helpers.setVisible
import java.util.LinkedList

class NewsAdapter(
    private val callback: (NewsAction) -> Unit
) : RecyclerView.Adapter<NewsAdapter.BaseViewHolder>() {

    /**
     * Holds only news items; any position below its size is a news row, and the position equal to
     * its size is the loader.
     */
    private val itemList = LinkedList<NewsItemModel>()

    /**
     * Starts true, so an empty adapter shows one row: the loader, whose binding asks for the first
     * page.
     */
    private var showLoader = true

    fun appendItems(itemList: List<NewsItemModel>, showLoader: Boolean) {
        val oldCount = this.itemList.size
        val hadLoader = this.showLoader
        this.itemList.addAll(itemList)
        this.showLoader = showLoader
        // The size passed is that of the argument, not the whole list, so only the new range is
        // announced; a loader row that goes or comes is announced after it.
        notifyItemRangeInserted(oldCount, itemList.size)
        // The old loader sat just after the old items and was shifted past the inserted range. For
        // example, 10 items plus a loader, with 5 items appended and showLoader false: rows 10 to
        // 14 are inserted, then row 15 is removed.
        if (hadLoader && !showLoader) notifyItemRemoved(this.itemList.size)
        // A newly shown loader goes after every item, at the position equal to the new item count.
        if (!hadLoader && showLoader) notifyItemInserted(this.itemList.size)
    }

    fun replaceItems(itemList: List<NewsItemModel>, showLoader: Boolean) {
        this.itemList.clear()
        this.itemList.addAll(itemList)
        this.showLoader = showLoader
        // A full replace announces everything as changed, rather than a range.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // For example, 3 items with the loader shown gives 4 rows; with it hidden, 3.
        return itemList.size + if (showLoader) 1 else 0
    }

    /**
     * Type 0 is a news row and type 1 is the loader, matching the two branches of
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = if (position < itemList.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> {
                BaseViewHolder.NewsViewHolder(parent)
            }
            else -> BaseViewHolder.LoaderViewHolder(parent)
        }
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        if (position < itemList.size) {
            // The cast holds because these positions report type 0, which always gets a
            // NewsViewHolder.
            viewHolder as BaseViewHolder.NewsViewHolder
            val item = itemList[position]
            viewHolder.bind(item)
            // The listener is set again on every bind, so a recycled view reports the item it now
            // shows.
            viewHolder.itemView.setOnClickListener { callback(NewsAction.ItemClickAction(item)) }
        } else {
            // Binding the trailing loader row asks for the next page.
            callback(NewsAction.RefreshAction)
        }
    }

    sealed class NewsAction() {
        class ItemClickAction(itemModel: NewsItemModel) : NewsAction()
        object RefreshAction : NewsAction()
    }

    sealed class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        class NewsViewHolder(rootView: ViewGroup) :
            BaseViewHolder(rootView.inflate(R.layout.item_news)) {

            private val time = itemView.findViewById<TextView>(R.id.tvNewsTime)
            private val unread = itemView.findViewById<View>(R.id.tvNewsUnread)
            private val title = itemView.findViewById<TextView>(R.id.tvNewsTitle)
            private val subTitle = itemView.findViewById<TextView>(R.id.tvNewsSubTitle)
            private val content = itemView.findViewById<TextView>(R.id.tvNewsContent)

            fun bind(item: NewsItemModel) {
                time.text = item.time
                // The unread marker is shown or hidden according to the item's flag.
                unread.setVisible(item.isUnread)
                title.text = item.title
                subTitle.text = TextFormatter.format(item.subTitle)
                content.text = TextFormatter.format(item.content)
                // Lets links in the formatted content respond to taps.
                content.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        class LoaderViewHolder(rootView: ViewGroup) :
            BaseViewHolder(rootView.inflate(R.layout.item_generic_loader))
    }
}
