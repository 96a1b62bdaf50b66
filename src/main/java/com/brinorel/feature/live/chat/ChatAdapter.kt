package com.brinorel.feature.live.chat

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.feature.live.chat.mapper.ChatMessage
import com.brinorel.modelcenter.R

/**
 * The live chat's rows, oldest first: the sender's nick and what they wrote or did (a status change in
 * words), at the text
 * size the message carries ([ChatMessage.priority]). A tap on a row reports it; a new row reports
 * that the list grew.
 */
class ChatAdapter(private val onAction: (Action) -> Unit) : RecyclerView.Adapter<ChatAdapter.Holder>() {

    sealed class Action {
        class ItemSelected(val item: ChatMessage) : Action()
        object Scrolled : Action()
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val items = mutableListOf<ChatMessage>()

    fun add(item: ChatMessage) {
        items.add(item)
        notifyItemInserted(items.size - 1)
        onAction(Action.Scrolled)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.priority.toFloat())
        holder.text.text = listOfNotNull(item.userNick.ifEmpty { null }, item.body(holder.text.context)).joinToString(": ")
        holder.text.setOnClickListener { onAction(Action.ItemSelected(item)) }
    }

    /** What a message says beyond its sender; null for those that only name the sender. */
    private fun ChatMessage.body(context: Context): String? = when (this) {
        is ChatMessage.TextMessage -> message
        is ChatMessage.SystemMessage -> message
        is ChatMessage.ItemsMessage -> items.joinToString()
        is ChatMessage.ItemListMessage -> items.joinToString()
        is ChatMessage.ReactionMessage -> emoji ?: label
        is ChatMessage.LiveStatusMessage -> context.getString(statusText(status))
        else -> null
    }

    /** The chat's line for a change of the show's status. */
    private fun statusText(status: LiveStatus) = when (status) {
        LiveStatus.LOADING -> R.string.live_chat_status_loading
        LiveStatus.FREE -> R.string.live_chat_status_free
        LiveStatus.MEMBER -> R.string.live_chat_status_member
        LiveStatus.PRIVATE -> R.string.live_chat_status_private
        LiveStatus.ADMIN -> R.string.live_chat_status_admin
        LiveStatus.ADMIN_PRIVATE_END -> R.string.live_chat_status_admin_private_end
        LiveStatus.PRE_VIP_SHOW -> R.string.live_chat_status_pre_vip_show
        LiveStatus.VIP_COUNTDOWN -> R.string.live_chat_status_vip_countdown
        LiveStatus.VIP_SHOW -> R.string.live_chat_status_vip_show
        LiveStatus.HOT_SHOW -> R.string.live_chat_status_hot_show
    }
}
