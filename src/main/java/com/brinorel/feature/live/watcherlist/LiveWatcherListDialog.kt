package com.brinorel.feature.live.watcherlist

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.brinorel.feature.live.chat.mapper.ChatMessage
import com.brinorel.feature.live.streaming.activities.LiveStreamingActivity

/**
 * Lists the members watching the live show; opened from a chat message, it keeps that message's row. The live
 * screen hides its overlays while the list shows and gets them back when it closes.
 */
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

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? LiveStreamingActivity<*>)?.onStreamStarted()
    }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }
}
