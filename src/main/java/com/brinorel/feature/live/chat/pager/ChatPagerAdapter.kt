package com.brinorel.feature.live.chat.pager

import androidx.recyclerview.widget.RecyclerView
import com.brinorel.domain.live.usecase.message.MessageDeletedEvent
import com.brinorel.feature.live.chat.mapper.ChatMemberVM
import com.brinorel.feature.live.chat.mapper.ChatMessage

/**
 * What the chat pager's two lists share: the public chat first, then one entry per private member, each
 * holding the messages of that member.
 */
abstract class ChatPagerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    sealed class Action {
        /** A tab asks for its page. */
        class ShowTab(val position: Int) : Action()
    }

    protected class Page(val userNick: String?, val messages: MutableList<ChatMessage> = mutableListOf())

    protected val pages = mutableListOf(Page(null))

    override fun getItemCount() = pages.size

    fun addMessage(chatMessage: ChatMessage) {
        pages[0].messages.add(chatMessage)
        onMessageAdded(0, chatMessage)
        val index = pages.indexOfFirst { it.userNick != null && it.userNick == chatMessage.userNick }
        if (index > 0) {
            pages[index].messages.add(chatMessage)
            onMessageAdded(index, chatMessage)
        }
    }

    /** The page at [index] got [message]; by default the entry is drawn again. */
    protected open fun onMessageAdded(index: Int, message: ChatMessage) = notifyItemChanged(index)

    /** Pages lost messages or a page went away; the entries are drawn again from [pages]. */
    protected open fun onPagesChanged() = Unit

    fun addPrivateMember(member: ChatMemberVM) {
        if (pages.any { it.userNick == member.userNick }) return
        pages.add(Page(member.userNick))
        notifyItemInserted(pages.size - 1)
    }

    fun updatePrivateMember(member: ChatMemberVM) {
        val index = pages.indexOfFirst { it.userNick == member.userNick }
        if (index > 0) notifyItemChanged(index)
    }

    fun removeMember(userNick: String) {
        val index = pages.indexOfFirst { it.userNick == userNick }
        if (index > 0) {
            pages.removeAt(index)
            onPagesChanged()
            notifyItemRemoved(index)
        }
    }

    fun clearMessages() {
        pages.forEach { it.messages.clear() }
        onPagesChanged()
        notifyDataSetChanged()
    }

    /** Deleted text messages leave every page. */
    fun onMessageDeleted(event: MessageDeletedEvent) {
        val ids = event.ids ?: return
        pages.forEach { page -> page.messages.removeAll { it is ChatMessage.TextMessage && it.messageId in ids } }
        onPagesChanged()
        notifyDataSetChanged()
    }
}
