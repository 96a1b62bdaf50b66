package com.brinorel.feature.videocall

import com.brinorel.feature.videocall.call.state.CallState

/** Keeps the state of the performer's video call, which the live and media screens check. */
class VideoCallManager {

    /** Whether a video call can be taken during the current live show. */
    var isAvailable = false

    var state: CallState = CallState.IDLE
        private set

    val isCallActive: Boolean
        get() = state == CallState.RINGING || state == CallState.IN_CALL

    fun isOngoingCall(): Boolean = isCallActive

    fun setState(state: CallState) {
        this.state = state
    }

    fun hangUp() = setState(CallState.ENDED)

    fun release() {
        isAvailable = false
        setState(CallState.IDLE)
    }
}
