package com.brinorel.feature.videocall.model

import com.brinorel.ui.view.item.PriceOption

/**
 * A line of the video call's chat: a camera or microphone switched on or off by the performer
 * ([isMyAction]) or the member, or a surprise the member sent.
 */
sealed class VideoCallChatItemVM {

    class EnableCamera(val userNick: String, val isMyAction: Boolean) : VideoCallChatItemVM()

    class DisableCamera(val userNick: String, val isMyAction: Boolean) : VideoCallChatItemVM()

    class MuteAudio(val userNick: String, val isMyAction: Boolean) : VideoCallChatItemVM()

    class UnMuteAudio(val userNick: String, val isMyAction: Boolean) : VideoCallChatItemVM()

    /** Shown as its animation when it has one, else as its image, with the member's text. */
    class Surprise(
        val priceVM: PriceOption,
        val imageUrl: String?,
        val animUrl: String?,
        val text: String?
    ) : VideoCallChatItemVM()
}
