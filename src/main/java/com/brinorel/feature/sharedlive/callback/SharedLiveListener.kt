package com.brinorel.feature.sharedlive.callback

import org.webrtc.VideoFrame

/** What SharedLiveManager tells the service that captures and shows the video. */
interface SharedLiveListener {
    fun onCameraSwitchStarted()
    fun onCameraSwitchDone()
    fun onVideoFrame(videoFrame: VideoFrame)
    fun onPauseVideo()
    fun onSharingEnded()
    fun onSignallingConnected() {}
    fun onLiveEnded() = onSharingEnded()
}
