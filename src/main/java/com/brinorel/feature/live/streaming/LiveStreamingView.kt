/*
 * Declares the callbacks a live view receives: stream events as NsxEvent, start, stop, pause and
 * resume hooks, retry, connection changes, rotation and chat input. It extends PresenterCallbacks,
 * so each implementer must also meet that contract.
 */
package com.brinorel.feature.live.streaming

import com.brinorel.core.presenter.PresenterCallbacks
import net.lanvarel.nanoStream.streamer.util.Rotation
import net.lanvarel.nanoStream.util.NsxEvent

interface LiveStreamingView : PresenterCallbacks {
    fun onStreamEvent(event: NsxEvent)
    fun onStart()
    fun onStop()
    fun onPause()
    fun onResume()
    fun onRetry()
    fun hideControls()
    fun onMuteChanged()
    fun onFontSizeChanged(size: Int)
    fun showToast(message: String)
    fun setRotation(rotation: Rotation)
    fun onPlaybackError()
    fun sendMessage(message: String)
    fun onCloseClicked()
    fun onOpenChatClicked()
    fun onStreamStarted()
    fun onConnected()
    fun onDisconnected()
}
