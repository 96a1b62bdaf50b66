package com.brinorel.feature.threads.list.base

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.audio.AppLogger
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.threads.ui.NoResultViewHolder
import com.brinorel.threads.ui.RecommendedThreadViewHolder
import com.brinorel.threads.ui.ThreadListViewHolder
import com.brinorel.threads.ui.ThreadTitleViewHolder
import com.brinorel.threads.ui.ThreadListAction as ThreadsAdapterAction
import com.brinorel.model.threads.HeaderItem
import com.brinorel.model.threads.NoResultItem
import com.brinorel.model.threads.PlaceholderViewModel
import com.brinorel.model.threads.RecommendedPlaceholder
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadIdItem
import com.brinorel.model.threads.ThreadListItem
import com.brinorel.model.threads.ThreadViewModel

/**
 * Adapter taking care of holding and manipulate the list containing threads.
 */
open class ThreadsAdapter(
    private val featureConfigHelper: RemoteConfigManager,
    private val appInformation: AppInformation,
    protected val callback: ((ThreadsAdapterAction) -> Unit)
) :
    ListAdapter<ThreadListItem, RecyclerView.ViewHolder>(ThreadsDiffCallback()) {

    /**
     * Takes care of holding the current threads
     */
    protected val threads = arrayListOf<ThreadListItem>()

    /**
     * Called when the [submitList] method is called. Passes a copy of the new data along.
     */
    override fun submitList(list: MutableList<ThreadListItem>?) {
        // A copy is handed to ListAdapter so later edits to the threads field cannot change the
        // list it is diffing.
        super.submitList(list?.toList())
    }

    /** Shows the rows as they are now, after they were changed in place. */
    protected fun notifyThreadsChanged(items: MutableList<ThreadListItem>) {
        submitList(items)
    }

    /**
     * Returns true if the current list only contains a placeholder.
     */
    fun isPlaceholderOnly(): Boolean {
        // True for an empty list or when the first row is the NoResultItem added for an empty
        // submit.
        return threads.isEmpty() || threads[0] is NoResultItem
    }

    /**
     * Copies missing fields from the old model, to the new one after an update
     */
    private fun copyMissingFields(thread: ThreadViewModel, position: Int) {
        // Only fields still null on the new model are filled; non-null new values always win.
        val oldThread = this.threads[position] as? ThreadViewModel
        if (thread.avatarUrl == null && oldThread?.avatarUrl != null) {
            thread.avatarUrl = oldThread?.avatarUrl
        }
        if (thread.lastMessage == null && oldThread?.lastMessage != null) {
            thread.lastMessage = oldThread?.lastMessage
        }

        if (thread.lastMessageTime == null && oldThread?.lastMessageTime != null) {
            thread.lastMessageTime = oldThread?.lastMessageTime
        }
    }

    /**
     * Submits new threads to the list.
     */
    fun submitThreads(items: List<ThreadListItem>) {
        threads.clear()
        threads.addAll(items)
        // An empty input still shows one NoResultItem row, while the callback receives the
        // original empty items.
        if (threads.isEmpty()) threads.add(NoResultItem())

        submitList(threads)
        callback(ThreadsAdapterAction.BatchAction(items))
    }

    /**
     * Updates a single thread matching possible placeholders or corresponding threads.
     * @param updatedThread this thread will be added to the list (or replace it's match)
     */
    fun updateThread(updatedThread: ThreadViewModel) {
        val threadId = updatedThread.threadId
        val placeholderId = updatedThread.placeholderId

        // A thread matches by threadId, or a placeholder by placeholderId, so an update replaces
        // the placeholder it was created for.
        val index = threads.indexOfFirst {
            if (it is ThreadViewModel && it.threadId == threadId) return@indexOfFirst true
            if (it is PlaceholderViewModel && it.id == placeholderId) return@indexOfFirst true
            return@indexOfFirst false
        }

        val hasItems = !threads.isEmpty()
        if (hasItems && index > -1) {
            copyMissingFields(updatedThread, index)
            threads.removeAt(index)
        } else {
            // With no match, a lone NoResultItem is dropped before adding so it never sits beside
            // a real thread.
            if (isPlaceholderOnly()) {
                threads.clear()
            }
        }

        // Updated or new threads always go to the top, so an update also moves the thread to index
        // 0.
        threads.add(0, updatedThread)

        submitList(threads)
        callback(ThreadsAdapterAction.BatchAction(threads))
    }

    /**
     * Creates a ViewHolder based on the view type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ThreadTitleViewHolder(parent)

            1 -> ThreadListViewHolder(
                parent,
                featureConfigHelper,
                appInformation,
                callback
            )

            3 -> NoResultViewHolder(parent)

            else -> RecommendedThreadViewHolder(parent, appInformation, callback)
        }
    }

    /**
     * Returns the index specific view type
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is HeaderItem -> 0
            is ThreadViewModel -> 1
            is RecommendedViewModel -> 2
            is NoResultItem -> 3
            else -> {
                AppLogger.Logger.logException(RuntimeException("getItemViewType wrong type! Position was $position"))
                // Unknown item types fall back to the default view type, which onCreateViewHolder
                // maps to RecommendedThreadViewHolder.
                return super.getItemViewType(position)
            }
        }
    }

    /**
     * Binds the item at the given position to its ViewHolder
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        if (holder is ThreadTitleViewHolder && item is HeaderItem) {
            holder.bindTitle(item)
        } else if (holder is RecommendedThreadViewHolder && item is RecommendedViewModel) {
            holder.bind(item)
        } else if (holder is ThreadListViewHolder && item is ThreadViewModel) {
            holder.bind(item)
        } else if (holder !is NoResultViewHolder) {
            AppLogger.Logger.logException(RuntimeException("Wrong ViewHolder type!"))
        }
    }

    /**
     * Simple diff-callback used to show optimized list-changes with animations.
     */
    class ThreadsDiffCallback : DiffUtil.ItemCallback<ThreadListItem>() {
        override fun areContentsTheSame(oldItem: ThreadListItem, newItem: ThreadListItem): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: ThreadListItem, newItem: ThreadListItem): Boolean {
            // Placeholders of the RecommendedPlaceholder type always count as the same item,
            // whatever their contents.
            return oldItem is ThreadViewModel && newItem is ThreadViewModel && oldItem.threadId == newItem.threadId
                    || oldItem is RecommendedPlaceholder && newItem is RecommendedPlaceholder
                    || oldItem is RecommendedViewModel && newItem is RecommendedViewModel && oldItem.id == newItem.id
                    || oldItem is ThreadIdItem && newItem is ThreadIdItem && oldItem.threadId == newItem.threadId
                    || oldItem is PlaceholderViewModel && newItem is PlaceholderViewModel && oldItem.id == newItem.id
                    || oldItem is HeaderItem && newItem is HeaderItem && oldItem.id == newItem.id
        }
    }
}
