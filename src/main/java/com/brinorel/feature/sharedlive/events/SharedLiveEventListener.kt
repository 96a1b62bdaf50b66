package com.brinorel.feature.sharedlive.events

import androidx.constraintlayout.widget.ConstraintLayout
import com.brinorel.feature.sharedlive.callback.SharedLiveFrameCallback

/** The shared live screen as its presenter and capture service drive it, beside its view contract. */
interface SharedLiveEventListener : SharedLiveFrameCallback {
    fun getStreamContainer(): ConstraintLayout
    fun hideCameraLoading()
    fun dismissInvitation()
    fun mirrorLocalVideo()
    fun onChatVisibilityChanged(visible: Boolean)
}
