package com.brinorel.feature.live.chat.pager

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.feature.live.chat.ChatAdapter
import com.brinorel.feature.live.chat.mapper.ChatMessage

/**
 * The chat pager's pages: each a list of its messages, newest at the bottom. A page keeps its message list
 * while it lives, so a new message is only appended to it.
 */
class ChatViewPagerAdapter(
    private val onAction: (ChatPagerAdapter.Action) -> Unit,
) : ChatPagerAdapter<ChatViewPagerAdapter.PageHolder>() {

    private val pageAdapters = mutableMapOf<Page, ChatAdapter>()
    private var publicList: RecyclerView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(
        RecyclerView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(parent.context).apply { stackFromEnd = true }
        },
    )

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val list = holder.itemView as RecyclerView
        val page = pages[position]
        list.adapter = pageAdapters.getOrPut(page) { createPageAdapter().also { adapter -> page.messages.forEach(adapter::add) } }
        if (position == 0) publicList = list else if (publicList === list) publicList = null
    }

    /** The public page follows its newest line. */
    override fun onMessageAdded(index: Int, message: ChatMessage) {
        val adapter = pageAdapters[pages[index]] ?: return notifyItemChanged(index)
        adapter.add(message)
        if (index == 0) publicList?.scrollToPosition(adapter.itemCount - 1)
    }

    override fun onPagesChanged() = pageAdapters.clear()

    /** Shows the [position]th message of the public page. */
    fun scrollToPosition(position: Int) {
        publicList?.scrollToPosition(position)
    }

    /** A tapped message opens its sender's private page, when there is one. */
    private fun createPageAdapter() = ChatAdapter { action ->
        val sender = (action as? ChatAdapter.Action.ItemSelected)?.item?.userNick
        val page = pages.indexOfFirst { it.userNick != null && it.userNick == sender }
        if (page > 0) onAction(ChatPagerAdapter.Action.ShowTab(page))
    }

    class PageHolder(list: RecyclerView) : RecyclerView.ViewHolder(list)
}
