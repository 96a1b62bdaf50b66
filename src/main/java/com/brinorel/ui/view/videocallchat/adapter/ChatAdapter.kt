package com.brinorel.ui.view.videocallchat.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.feature.videocall.model.VideoCallChatItemVM

/** The video call's chat lines, oldest first, each bound by the holder of its kind. */
class ChatAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private val items = mutableListOf<VideoCallChatItemVM>()

    fun addItem(item: VideoCallChatItemVM) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is VideoCallChatItemVM.EnableCamera -> ENABLE_CAMERA
        is VideoCallChatItemVM.DisableCamera -> DISABLE_CAMERA
        is VideoCallChatItemVM.MuteAudio -> MUTE_AUDIO
        is VideoCallChatItemVM.UnMuteAudio -> UNMUTE_AUDIO
        is VideoCallChatItemVM.Surprise -> SURPRISE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        ENABLE_CAMERA -> EnableCameraViewHolder(parent)
        DISABLE_CAMERA -> DisableCameraViewHolder(parent)
        MUTE_AUDIO -> MuteAudioViewHolder(parent)
        UNMUTE_AUDIO -> UnMuteAudioViewHolder(parent)
        else -> SurpriseViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (val item = items[position]) {
            is VideoCallChatItemVM.EnableCamera -> (holder as EnableCameraViewHolder).bindEnableCamera(item)
            is VideoCallChatItemVM.DisableCamera -> (holder as DisableCameraViewHolder).bindDisableCamera(item)
            is VideoCallChatItemVM.MuteAudio -> (holder as MuteAudioViewHolder).bindMuteAudio(item)
            is VideoCallChatItemVM.UnMuteAudio -> (holder as UnMuteAudioViewHolder).bindUnMuteAudio(item)
            is VideoCallChatItemVM.Surprise -> (holder as SurpriseViewHolder).bindSurprise(item)
        }
    }

    private companion object {
        const val ENABLE_CAMERA = 0
        const val DISABLE_CAMERA = 1
        const val MUTE_AUDIO = 2
        const val UNMUTE_AUDIO = 3
        const val SURPRISE = 4
    }
}
