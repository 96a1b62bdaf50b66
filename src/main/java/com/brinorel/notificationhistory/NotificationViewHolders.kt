package com.brinorel.notificationhistory

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.audio.inflate
import com.brinorel.notificationhistory.item.NotificationHistoryItem

/** A notification row: the member's loyalty badge, the text and its time; a tap hands the row to the callback. */
class NotificationViewHolder(parent: ViewGroup, private val callback: (NotificationHistoryAdapter.ListRow) -> Unit) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_notification_history)) {

    fun bind(item: NotificationHistoryItem.NotificationItem) {
        itemView.findViewById<TextView>(R.id.tvText).text = item.text
        itemView.findViewById<TextView>(R.id.tvTime).text = item.elapsedTime
        itemView.findViewById<ImageView>(R.id.ivIcon).let { icon ->
            icon.visibility = if (item.iconRes == null) View.INVISIBLE else View.VISIBLE
            item.iconRes?.let(icon::setImageResource)
        }
        itemView.setOnClickListener { callback(NotificationHistoryAdapter.ListRow.NotificationRow(item)) }
    }
}

/** A time section's title (new, today, earlier). */
class SectionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_notification_history_section)) {

    fun bind(section: NotificationHistoryItem.SectionTitle) {
        (itemView as TextView).text = section.title
    }
}
