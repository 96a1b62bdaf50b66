/*
 * Binds a chat row saying a camera was turned on, with a camera icon and wording that depends on
 * whether the current user acted.
 */
package com.brinorel.ui.view.videocallchat.adapter

import android.view.ViewGroup
import androidx.emoji.widget.EmojiAppCompatTextView
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.feature.videocall.model.VideoCallChatItemVM
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.setStartDrawable

class EnableCameraViewHolder(rootView: ViewGroup) :
    BaseViewHolder(rootView, R.layout.item_videocall_chat_message) {

    fun bindEnableCamera(item: VideoCallChatItemVM.EnableCamera) {
        val tvMessage = containerView.findViewById<EmojiAppCompatTextView>(R.id.tvMessage)
        tvMessage.setStartDrawable(R.drawable.ic_camera_solid)
        // The nick goes to either string; a format string without a placeholder simply leaves the
        // extra argument unused.
        tvMessage.text =
            itemView.context.getString(
                if (item.isMyAction) R.string.video_call_you_enabled_camera
                else R.string.video_call_member_name_enabled_camera, item.userNick
            )
    }
}
