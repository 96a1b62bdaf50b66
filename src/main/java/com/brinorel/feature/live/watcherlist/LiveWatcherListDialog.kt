package com.brinorel.feature.live.watcherlist

import androidx.fragment.app.DialogFragment
import com.brinorel.feature.live.chat.mapper.ChatMessage

/** Lists the members watching the live show; opened from a chat message, it keeps that message's row. */
class LiveWatcherListDialog : DialogFragment() {

    private var openedFrom: ChatMessage? = null

    val chatMessage: ChatMessage? get() = openedFrom

    fun setChatMessage(chatMessage: ChatMessage) {
        openedFrom = chatMessage
    }
}
