package com.brinorel.feature.live.pinnedmessages

import com.brinorel.domain.live.usecase.PinnedMessagesUseCase
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.ShowPinnedMessage
import com.brinorel.live.dispatch.LiveEventSource

/**
 * Shows the messages pinned on the live signalling and tells the live screen whether any is pinned
 * ([ShowPinnedMessage]), which makes room for them under the chat; the performer's unpin goes to the
 * signalling, whose notification takes the message off.
 */
class PinnedMessagesBinder(
    private val pinnedMessagesUseCase: PinnedMessagesUseCase,
    private val liveEventSource: LiveEventSource
) : PinnedMessagesContract.Presenter() {

    lateinit var streamingConnector: LiveStreamingConnector

    override fun create() {
        addDisposable(
            pinnedMessagesUseCase.execute(onNext = { pins ->
                val messages = pins.mapNotNull { it.data.firstOrNull()?.payload }
                view?.showPinnedMessages(messages)
                streamingConnector.send(ShowPinnedMessage(messages.isNotEmpty()))
            })
        )
    }

    override fun onUnpinClick(messageId: String) = liveEventSource.unpinComment(messageId)
}
