/*
 * Combines several flags into one active state and posts it to the live streaming connector only
 * when that state changes. Each setter stores its flag and then calls refreshState. refreshState
 * requires mode 1, an active session, not muted, not locked, enabled, and the remote private-games
 * switch. Visibility events are posted separately, on every call, without change checks.
 */
package com.brinorel.live.streaming.state

import com.brinorel.config.RemoteConfigManager
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.TimerEvents.StreamingStateEvent
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.TimerEvents.StreamingVisibilityEvent

class StreamingStateController(
    private val liveStreamingConnector: LiveStreamingConnector,
    private val featureConfigHelper: RemoteConfigManager
) {
    private var mode = 0
    private var sessionActive = false
    private var muted = false
    private var paused = false
    private var enabled = false
    private var locked = false
    val isPaused get() = paused
    /**
     * Starts false, so no state event is posted until the combined state first becomes true.
     */
    private var lastDispatchedState = false

    private fun refreshState() {
        val isActive = (mode == 1) &&
                sessionActive &&
                !muted &&
                !locked &&
                enabled &&
                featureConfigHelper.isPrivateGamesEnabled()
        dispatchState(isActive)
    }

    private fun dispatchState(state: Boolean) {
        if (lastDispatchedState != state) {
            lastDispatchedState = state
            liveStreamingConnector.post(StreamingStateEvent(state))
        }
    }

    fun setMuted(mute: Boolean) {
        muted = mute
        refreshState()
    }

    fun setLocked(lock: Boolean) {
        locked = lock
        refreshState()
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
        refreshState()
    }

    fun updateVisibility(hidden: Boolean) {
        // Visible means not hidden and not paused.
        liveStreamingConnector.post(StreamingVisibilityEvent(!hidden && !paused))
        refreshState()
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
        // Passes hidden as false, so after a pause change the visibility event depends only on the
        // pause flag. refreshState then runs a second time, and that call posts nothing new.
        updateVisibility(false)
        refreshState()
    }

    fun setMode(mode: Int) {
        this.mode = mode
        refreshState()
    }

    fun setSessionActive(sessionActive: Boolean) {
        this.sessionActive = sessionActive
        refreshState()
    }
}
