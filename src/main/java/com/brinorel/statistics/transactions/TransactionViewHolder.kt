/*
 * Binds one TransactionItem into the item_transaction row. It picks the avatar source, copies the
 * preformatted texts into their views and forwards row taps to the click listener given at
 * construction.
 */
package com.brinorel.statistics.transactions

import android.view.ViewGroup
import android.widget.ImageView
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.image.loadUrl
import com.brinorel.statistics.R
import com.brinorel.ui.helpers.AvatarLoader
import com.brinorel.ui.helpers.TextFormatter
import com.brinorel.ui.helpers.setVisible
import kotlinx.android.synthetic.main.item_transaction.view.*

class TransactionViewHolder(parent: ViewGroup, private val clickListener: (TransactionItem) -> Unit)
    : BaseViewHolder(parent, R.layout.item_transaction) {

    fun bind(item: TransactionItem) {
        // With no image URL, a drawable is generated from the label instead of loading a remote
        // image; a null label is replaced through TextFormatter.orDefault.
        if (item.imageUrl == null) {
            itemView.findViewById<ImageView>(R.id.ivAvatar)
                    .setImageDrawable(
                            AvatarLoader.createAvatarDrawable(itemView.context,
                                    TextFormatter.orDefault(item.label, ""),
                                    16f,
                                    R.color.text_color_grey,
                                    R.color.okinawa_black
                            )
                    )
        } else {
            itemView.ivAvatar.loadUrl(item.imageUrl)
        }

        itemView.tvTimestamp.text = item.timestamp
        itemView.tvMessage.text = item.message
        itemView.tvPercentage.text = item.percentage
        itemView.tvAmount.text = item.amount
        itemView.tvCategories.text = item.categories
        // Visibility is set on every bind because holders are recycled, and this row may have
        // shown another item's categories before.
        itemView.tvCategories.setVisible(item.categories != null)
        // A new listener is set on every bind and captures the current item, so a recycled row
        // reports the item it shows now.
        itemView.setOnClickListener { clickListener(item) }
    }

}
