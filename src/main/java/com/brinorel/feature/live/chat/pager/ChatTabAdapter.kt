package com.brinorel.feature.live.chat.pager

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.modelcenter.R

/** The chat pager's tabs: the public chat, then each private member by nick; the selected one is bold. */
class ChatTabAdapter(
    private val onAction: (ChatPagerAdapter.Action) -> Unit,
) : ChatPagerAdapter<ChatTabAdapter.TabHolder>() {

    private var selected = 0

    fun selectPosition(position: Int) {
        if (position !in pages.indices) return
        val previous = selected
        selected = position
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    /** The member nick of a private tab; null for the public chat. */
    fun titleAt(position: Int): String? = pages.getOrNull(position)?.userNick

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TabHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val tab = holder.itemView as TextView
        tab.text = pages[position].userNick ?: tab.context.getString(R.string.live_chat_public_tab)
        tab.setTypeface(null, if (position == selected) Typeface.BOLD else Typeface.NORMAL)
        tab.setOnClickListener { onAction(ChatPagerAdapter.Action.ShowTab(holder.bindingAdapterPosition)) }
    }

    class TabHolder(view: TextView) : RecyclerView.ViewHolder(view)
}
