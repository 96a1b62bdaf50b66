/*
 * Binds a chat row announcing a received surprise, with its price and price icon inside the
 * message text and no leading icon.
 */
package com.brinorel.ui.view.videocallchat.adapter

import android.view.ViewGroup
import androidx.emoji.widget.EmojiAppCompatTextView
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.feature.videocall.model.VideoCallChatItemVM
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.formatWithIconView
import com.brinorel.ui.helpers.getPriceString
import com.brinorel.ui.helpers.setStartDrawable

open class SurpriseViewHolder(rootView: ViewGroup) :
    BaseViewHolder(rootView, R.layout.item_videocall_chat_message) {

    fun bindSurprise(item: VideoCallChatItemVM.Surprise) {
        val tvMessage = containerView.findViewById<EmojiAppCompatTextView>(R.id.tvMessage)
        // Passes 0 instead of an icon resource, unlike the camera and audio rows that share this
        // layout.
        tvMessage.setStartDrawable(0)
        // The price, formatted with an icon fitted to tvMessage, replaces the "{price}" token in
        // the received-surprise string.
        tvMessage.text = getPriceString(
            containerView.context,
            R.string.message_offline_surprise_received_singular,
            item.priceVM.formatWithIconView(tvMessage),
            "{price}",
            ""
        )
    }
}
