package com.brinorel.feature.videocall

import com.brinorel.feature.videocall.model.VideoCallEventVM
import io.reactivex.Observable
import com.brinorel.feature.videocall.call.state.CallState
import io.reactivex.subjects.PublishSubject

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

    private val eventSubject = PublishSubject.create<VideoCallEventVM>()

    /** The calls' events, as the call's service reports them through [post]. */
    fun events(): Observable<VideoCallEventVM> = eventSubject

    fun post(event: VideoCallEventVM) = eventSubject.onNext(event)

    fun release() {
        isAvailable = false
        setState(CallState.IDLE)
    }
}
