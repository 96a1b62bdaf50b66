package com.brinorel.feature.live.chat

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.feature.live.chat.mapper.ChatMessage

/**
 * The live chat's rows, oldest first: the sender's nick and what they wrote or did, at the text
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
        holder.text.text = listOfNotNull(item.userNick.ifEmpty { null }, item.body()).joinToString(": ")
        holder.text.setOnClickListener { onAction(Action.ItemSelected(item)) }
    }

    /** What a message says beyond its sender; null for those that only name the sender. */
    private fun ChatMessage.body(): String? = when (this) {
        is ChatMessage.TextMessage -> message
        is ChatMessage.SystemMessage -> message
        is ChatMessage.ItemsMessage -> items.joinToString()
        is ChatMessage.ItemListMessage -> items.joinToString()
        is ChatMessage.ReactionMessage -> emoji ?: label
        is ChatMessage.LiveStatusMessage -> status.name
        else -> null
    }
}
