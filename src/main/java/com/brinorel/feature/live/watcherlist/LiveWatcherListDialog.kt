package com.brinorel.feature.live.watcherlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.brinorel.feature.live.chat.mapper.ChatMessage

/** Lists the members watching the live show; opened from a chat message, it keeps that message's row. */
class LiveWatcherListDialog : DialogFragment() {

    private var openedFrom: ChatMessage? = null
    private var list: WatcherListView? = null

    val chatMessage: ChatMessage? get() = openedFrom

    fun setChatMessage(chatMessage: ChatMessage) {
        openedFrom = chatMessage
        list?.presenter?.onChatItemSelected(chatMessage)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WatcherListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openedFrom?.let { list?.presenter?.onChatItemSelected(it) }
    }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }
}
