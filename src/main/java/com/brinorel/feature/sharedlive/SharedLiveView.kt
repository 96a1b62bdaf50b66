/*
 * Declares what a shared live screen must offer its presenter. That covers loading and connection
 * states, participant and remote video display, mute and speaker toggles, and errors. It also
 * covers chat messages and the screen-sharing invitation, URL and status. It extends LoadingView
 * and redeclares hideLoading. Only showReconnecting and handleDefaultAction have empty default
 * bodies, so implementers may leave those two out.
 */
package com.brinorel.feature.sharedlive

import com.brinorel.feature.live.chat.mapper.ChatMessage
import com.brinorel.feature.live.streaming.ui.LiveLoadingView
import com.brinorel.feature.live.streaming.ui.error.LiveError
import com.brinorel.feature.live.streaming.viewmodel.QualityInfo
import com.brinorel.feature.sharedlive.model.SharedLiveEventVM
import com.brinorel.common.mvp.LoadingView

interface SharedLiveView : LoadingView {
    fun showPermissionDenied()
    fun finishView()
    fun showParticipantName(name: String)
    /**
     * show defaults to false, so callers may pass only the visibility.
     */
    fun showLoadingOnParticipant(visible: Boolean, show: Boolean = false)
    fun setLoadingState(state: LiveLoadingView.State)
    fun setRemoteVideo(qualityInfo: QualityInfo)
    fun setVideoMuted(muted: Boolean)
    fun setAudioMuted(muted: Boolean)
    fun setSpeakerEnabled(enabled: Boolean)
    fun showConnecting()
    fun hideConnecting()
    fun showReconnecting() {}
    fun hideReconnecting()
    fun showErrorDialog(error: LiveError)
    fun showEnded()
    fun setMicEnabled(enabled: Boolean)
    fun setCameraEnabled(isEnabled: Boolean)
    fun refresh()
    fun addChatMessage(chatMessage: ChatMessage)
    fun onViewReleased()
    override fun hideLoading()
    fun showSharingInvitation(event: SharedLiveEventVM.OnSharingInvitation)
    fun setScreenSharing(isScreenSharing: Boolean)
    fun showMessage(message: String)
    fun showSharedMessage(message: String)
    fun showSharingUrl(url: String?)
    fun showSharingError(message: String)
    fun onSharingStarted()
    fun onSharingStopped()
    fun dismiss()
    fun handleDefaultAction() {}
}
