/*
 * The callbacks the shared live peer connections use to pass on frames, session descriptions, ICE
 * candidates and ICE state to the signalling side.
 */
package com.brinorel.feature.sharedlive.callback

import org.webrtc.IceCandidate
import org.webrtc.PeerConnection.IceConnectionState
import org.webrtc.SessionDescription
import org.webrtc.VideoFrame

/** What the shared live session's peer connections hand on to the signalling side. */
interface SharedLiveCallback {
    fun onVideoFrame(videoFrame: VideoFrame)
    fun onChannelDescription(channelId: String, description: String)
    fun onIceCandidate(iceCandidate: IceCandidate, channelId: String)
    /**
     * Unlike onChannelDescription, this one carries no channel id.
     */
    fun onLocalDescription(description: String)
    fun runOnSignallerReady(block: () -> Unit)
    fun sendSessionDescription(sessionDescription: SessionDescription, channelId: String, isPublish: Boolean)
    fun onIceConnectionChange(state: IceConnectionState)
}
