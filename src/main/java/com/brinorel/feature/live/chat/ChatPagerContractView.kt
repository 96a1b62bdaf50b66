package com.brinorel.feature.live.chat

import android.view.View
import com.brinorel.common.view.BaseView
import com.brinorel.domain.live.usecase.message.MessageDeletedEvent
import com.brinorel.feature.live.chat.mapper.ChatMemberVM
import com.brinorel.feature.live.chat.mapper.ChatMessage
import com.brinorel.ui.view.rotation.ListView

/**
 * The live chat pager: the public chat and one page per private member, with their tabs. The presenter
 * names some of its calls differently (addChatItem, addMember...); those hand on to the pager's own.
 */
interface ChatPagerContractView : BaseView, ListView {
    fun addMessage(chatMessage: ChatMessage)
    fun addPrivateMember(privateChatMemberVM: ChatMemberVM)
    fun updatePrivateMember(privateChatMemberVM: ChatMemberVM)
    fun removeMember(username: String)
    fun clearMessages()
    fun scrollToPosition(position: Int)
    fun scrollToLast()
    fun onTabClicked(view: View)
    fun setListVisible(visible: Boolean)
    fun onMessageDeleted(deleteMessage: MessageDeletedEvent)

    fun addChatItem(chatMessage: ChatMessage) = addMessage(chatMessage)
    fun clearChat() = clearMessages()
    fun addMember(member: ChatMemberVM) = addPrivateMember(member)
    fun updateMember(member: ChatMemberVM) = updatePrivateMember(member)
    fun setPrivateChatVisible(visible: Boolean) = setListVisible(visible)
    fun updateChatItems(deleted: MessageDeletedEvent) = onMessageDeleted(deleted)

    /** A private or VIP show began or ended: the chat shows its latest lines again. */
    fun onShowModeChanged() = scrollToLast()

    /** The pages read the size the presenter saved (UserPreferences) when they bind their rows. */
    fun setTextSize(textSize: Int) {}

    override fun onChildClick(view: View) = onTabClicked(view)
}
