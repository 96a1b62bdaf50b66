/*
 * Feeds a RecyclerView with one flat list built from two sections: recommended items held in a
 * LoadMoreList, then message threads. Each section starts with a HeaderItem when it has content.
 * Positions cover the recommended section first and the messages after it. getItemViewType turns
 * each item's class into an integer, and onCreateViewHolder and onBindViewHolder map that integer
 * back to a view holder. When both sections are empty, a single no-result row stands in for the
 * list.
 */
package com.brinorel.feature.threads.newmessage

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.audio.AppLogger
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.model.threads.HeaderItem
import com.brinorel.model.threads.RecommendedPlaceholder
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadListItem
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.threads.ui.LoadMoreViewHolder
import com.brinorel.threads.ui.NoResultViewHolder
import com.brinorel.threads.ui.RecommendedThreadViewHolder
import com.brinorel.threads.ui.ThreadListAction
import com.brinorel.threads.ui.ThreadListViewHolder
import com.brinorel.threads.ui.ThreadTitleViewHolder
import com.brinorel.modelcenter.R
import com.brinorel.ui2.LoadMoreList
import kotlin.math.max

internal class NewMessageAdapter(
    private val featureConfigHelper: RemoteConfigManager,
    private val appInformation: AppInformation,
    private val callback: (ThreadListAction) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list handed to recommendedList; setRecommendedItems refills it, but rows are read
     * only through recommendedList.items.
     */
    private val recommendedSource = mutableListOf<ThreadListItem>()
    private val recommendedList = LoadMoreList<ThreadListItem>(recommendedSource, RecommendedPlaceholder(), 3)
    /**
     * Messages section as displayed: a HeaderItem at index 0 followed by the threads, or nothing
     * when setMessages received no items.
     */
    private val messages = mutableListOf<ThreadListItem>()

    /**
     * Row returned by getItem when both sections are empty; its equals returns false for every
     * argument, including itself.
     */
    class EmptyItem : ThreadListItem {
        override fun equals(other: Any?): Boolean {
            return false
        }

        override fun hashCode(): Int {
            return EmptyItem::class.java.hashCode()
        }
    }

    fun clearItems() {
        recommendedList.loadNextPage()
        notifyDataSetChanged()
    }

    /**
     * Maps an adapter position across both sections, e.g. with 4 recommended rows (header plus 3)
     * position 5 reads messages[1]; when both are empty any position yields a new EmptyItem.
     */
    fun getItem(position: Int): ThreadListItem {
        if (messages.isEmpty() && recommendedList.items.isEmpty()) return EmptyItem()

        val threadsOffset = recommendedList.items.size

        return if (position < threadsOffset) recommendedList.items[position]
        else messages[position - threadsOffset]
    }

    fun setMessages(items: List<ThreadListItem>) {
        messages.clear()
        if (items.isNotEmpty()) {
            messages += HeaderItem(R.string.messages_title)
            // Inserting at index 1 keeps the header first, so three threads give header, t1, t2,
            // t3.
            messages.addAll(1, items)
        }
        notifyDataSetChanged()
    }

    fun setRecommendedItems(recommendedItems: List<ThreadListItem>) {
        recommendedSource.clear()
        // The source is cleared and the list reset before refilling, so an empty argument leaves
        // the recommended section with no rows, header included.
        recommendedList.reset()
        if (recommendedItems.isNotEmpty()) {
            recommendedSource += recommendedItems
            // The header goes straight into items before loadNextPage, so it sits ahead of
            // anything that call adds.
            recommendedList.items += HeaderItem(R.string.messages_list_recommended)
            recommendedList.loadNextPage()
        }
        notifyDataSetChanged()
    }

    /**
     * At least one row is always reported, so the empty state has a position to occupy; e.g. 0
     * recommended and 0 messages still gives 1.
     */
    override fun getItemCount(): Int = max(1, recommendedList.items.size + messages.size)

    override fun getItemViewType(position: Int): Int {
        // Checked before getItem so the lone empty row maps to 3, which onCreateViewHolder turns
        // into a NoResultViewHolder.
        if (recommendedList.items.isEmpty() && messages.isEmpty()) return 3

        val item = getItem(position)

        return when {
            item is HeaderItem -> 0
            item is RecommendedPlaceholder -> 4
            item is ThreadViewModel -> 1
            item is RecommendedViewModel -> 2
            else -> {
                AppLogger.logException(RuntimeException("getItemViewType wrong type!"))
                // An unknown item is logged and falls back to the RecyclerView default of 0, the
                // header type.
                super.getItemViewType(position)
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // A row is bound only when holder and item types agree; any other pairing is logged
        // instead of bound.
        when {
            holder is ThreadTitleViewHolder && item is HeaderItem -> holder.bindTitle(item)
            holder is RecommendedThreadViewHolder && item is RecommendedViewModel -> holder.bind(item)
            holder is ThreadListViewHolder && item is ThreadViewModel -> holder.bind(item)
            holder is LoadMoreViewHolder && item is RecommendedPlaceholder -> holder.setupClickListener()
            holder is NoResultViewHolder -> {
                // nothing to bind for the empty state
            }
            else -> AppLogger.logException(RuntimeException("Wrong ViewHolder type!"))
        }
    }

    /**
     * Type 2 reaches the else branch and gets a RecommendedThreadViewHolder; only list rows
     * receive the callback, config and app information.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            1 -> ThreadListViewHolder(parent, featureConfigHelper, appInformation, callback)
            0 -> ThreadTitleViewHolder(parent)
            3 -> NoResultViewHolder(parent)
            4 -> LoadMoreViewHolder(parent, callback)
            else -> RecommendedThreadViewHolder(parent, appInformation, callback)
        }
}
