package com.brinorel.feature.live.chat.pager

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.feature.live.chat.ChatAdapter

/** The chat pager's pages: each a list of its messages, newest at the bottom. */
class ChatViewPagerAdapter(
    private val onAction: (ChatPagerAdapter.Action) -> Unit,
) : ChatPagerAdapter<ChatViewPagerAdapter.PageHolder>() {

    private val pageLists = mutableMapOf<Int, RecyclerView>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(
        RecyclerView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(parent.context).apply { stackFromEnd = true }
        },
    )

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val list = holder.itemView as RecyclerView
        // A tapped message opens its sender's private page, when there is one.
        val adapter = ChatAdapter { action ->
            val sender = (action as? ChatAdapter.Action.ItemSelected)?.item?.userNick
            val page = pages.indexOfFirst { it.userNick != null && it.userNick == sender }
            if (page > 0) onAction(ChatPagerAdapter.Action.ShowTab(page))
        }
        pages[position].messages.forEach { adapter.add(it) }
        list.adapter = adapter
        pageLists[position] = list
    }

    /** Shows the [position]th message of the public page. */
    fun scrollToPosition(position: Int) {
        pageLists[0]?.scrollToPosition(position)
    }

    class PageHolder(list: RecyclerView) : RecyclerView.ViewHolder(list)
}
