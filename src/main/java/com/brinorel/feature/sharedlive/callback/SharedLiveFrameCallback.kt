package com.brinorel.feature.sharedlive.callback

import org.webrtc.VideoFrame

/** The screen that SharedLiveService hands the remote video to. */
interface SharedLiveFrameCallback {
    fun onVideoFrame(videoFrame: VideoFrame)
    fun onPauseVideo() {}
    fun onResumeVideo() {}
}
