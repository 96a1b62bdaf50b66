/*
 * Declares what a live screen must display on top of LoadingView: the stream resource, player,
 * chat messages, pinned state, feedback, errors, loading states and bandwidth results, plus stream
 * lifecycle notices. Visibility of the player, retry dialog and feedback is split into paired show
 * and hide calls, while mute, fullscreen, chat and loading are each set through a single Boolean.
 */
package com.brinorel.feature.live.streaming

import com.brinorel.common.mvp.LoadingView
import com.brinorel.feature.live.adminfeedback.AdminFeedbackData
import com.brinorel.feature.live.chat.mapper.ChatMessage
import com.brinorel.feature.live.streaming.model.LiveQualityViewModel
import com.brinorel.feature.live.streaming.ui.LiveLoadingView
import com.brinorel.feature.live.streaming.ui.error.LiveError
import net.stream.rtmp.jni.BandwidthCheckResult
import org.openapitools.client.models.StreamResourceResponseDTO

interface LiveStreamingScreen : LoadingView {
    fun showStreamResource(resource: StreamResourceResponseDTO)
    fun showStreamEnded()
    /**
     * setLoading takes a plain flag, while setLoadingState takes a LiveLoadingView.State, so both
     * forms of loading display exist side by side.
     */
    fun setLoading(isLoading: Boolean)
    fun hidePlayer()
    fun showPlayer()
    fun showStartButton()
    fun showChatMessage(message: ChatMessage)
    fun close()
    fun showPinnedState(viewModel: LiveQualityViewModel)
    fun setMuted(isMuted: Boolean)
    fun setFullscreen(lock: Boolean)
    fun showRetryDialog()
    fun hideRetryDialog()
    fun setChatEnabled(isEnabled: Boolean)
    fun showFeedback()
    fun hideFeedback()
    fun showAdminFeedback(data: AdminFeedbackData)
    fun onStreamReady()
    fun onStreamStopped()
    fun onStreamStarted()
    fun hideError()
    fun setVideoSize(width: Int, height: Int)
    fun showLoadingIndicator()
    fun showErrorState(error: LiveError)
    fun setLoadingState(state: LiveLoadingView.State)
    /**
     * showBandwidthResult passes the measured result, whereas showBandwidthWarning takes nothing.
     */
    fun showBandwidthResult(result: BandwidthCheckResult)
    fun showBandwidthWarning()
    fun showConnecting()
    fun showMessage(message: String)
    fun onBackPressed2()
}
