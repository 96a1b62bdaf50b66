/*
 * Tracks whether chat auto scroll is paused and turns the view's pause and resume requests into
 * StopStreaming and RetryConnection events sent through the live-streaming connector. It also
 * listens to the same connector. A RetryConnection clears the paused flag and scrolls the view to
 * the latest message. A ProgramaticScroll value is copied into the view's
 * onProgrammaticallyScrolled flag.
 */
package com.brinorel.feature.live.chat

import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import com.brinorel.feature.live.streaming.RetryConnection
import com.brinorel.feature.live.streaming.StopStreaming
import javax.inject.Inject

internal class ChatPresenter @Inject constructor(
    private val liveStreamingConnector: LiveStreamingConnector
) : ChatContract.Presenter() {

    /**
     * Guards pause and resume so that repeated calls send one event per state change, not one per
     * call.
     */
    private var scrollPaused = false

    override fun create() {
        addDisposable(liveStreamingConnector.observeEvents().subscribe {
            when (it) {
                is RetryConnection -> {
                    scrollPaused = false
                    view?.apply {
                        scrollToLatest(true)
                    }
                }
                is LiveStreamingEvent.ProgramaticScroll -> view?.onProgrammaticallyScrolled = it.value
                else -> Unit
            }
        })
    }

    override fun pauseAutoScroll() {
        if (!scrollPaused) {
            liveStreamingConnector.send(StopStreaming)
            scrollPaused = true
        }
    }

    override fun resumeAutoScroll() {
        if (scrollPaused) {
            scrollPaused = false
            liveStreamingConnector.send(RetryConnection)
        }
    }

    override fun onTouchOutside() {
        // Touch releases are reported only while auto scroll is running.
        if (!scrollPaused) {
            liveStreamingConnector.send(LiveStreamingEvent.TouchReleased)
        }
    }
}
