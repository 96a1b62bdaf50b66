/*
 * Shows a list of Action entries in a RecyclerView, using one of three row kinds and passing the
 * click and swipe callbacks, keyed by action id, only to Detailed rows. getItemViewType turns an
 * entry's subtype into a number, onCreateViewHolder turns that number back into a holder, and
 * onBindViewHolder matches the holder to the item. ActionDiffCallback decides which rows stay the
 * same entry when a new list is submitted.
 */
package com.brinorel.settings.golive.actions.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.settings.golive.actions.mapping.Action

class ActionsAdapter(
    private val onItemClicked: (Int) -> Unit,
    private val onItemSwiped: (Int) -> Unit,
) : ListAdapter<Action, RecyclerView.ViewHolder>(ActionDiffCallback()) {

    /**
     * The numbers 0, 1 and 2 must match the branches in onCreateViewHolder, where any number other
     * than 0 or 1 becomes an EmptyItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Action.Detailed -> 0
            is Action.Title -> 1
            is Action.EmptyAction -> 2
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The as? casts give null when holder and item kinds differ, so binding is skipped without
        // an exception.
        when (val item = getItem(position)) {
            is Action.Detailed -> (viewHolder as? SwipeItemViewHolder)
                ?.bind(item, onItemClicked, onItemSwiped)
            is Action.Title -> (viewHolder as? TitleItemViewHolder)
                ?.bind(item)
            is Action.EmptyAction -> (viewHolder as? EmptyItemViewHolder)
                ?.bind(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = when (viewType) {
        0 -> SwipeItemViewHolder(parent)
        1 -> TitleItemViewHolder(parent)
        else -> EmptyItemViewHolder(parent)
    }

    class ActionDiffCallback : DiffUtil.ItemCallback<Action>() {

        /**
         * Runs only for pairs that areItemsTheSame accepted, and uses equals, so any changed field
         * rebinds that row.
         */
        override fun areContentsTheSame(oldItem: Action, newItem: Action): Boolean {
            return oldItem == newItem
        }

        /**
         * Detailed rows match by id and Title rows by text, any two EmptyAction entries count as
         * the same row, and mixed subtypes never match.
         */
        override fun areItemsTheSame(oldItem: Action, newItem: Action): Boolean {
            return oldItem is Action.Detailed && newItem is Action.Detailed && oldItem.id == newItem.id ||
                    oldItem is Action.EmptyAction && newItem is Action.EmptyAction ||
                    oldItem is Action.Title && newItem is Action.Title && oldItem.text == newItem.text
        }
    }
}
