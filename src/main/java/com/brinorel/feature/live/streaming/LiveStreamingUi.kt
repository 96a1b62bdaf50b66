package com.brinorel.feature.live.streaming

import com.brinorel.live.game.model.GameDescriptor

/**
 * Extends the screen contract with chat, menu, recording, countdown, keyboard and panel controls.
 */
interface LiveStreamingUi : LiveStreamingScreen {
    fun showBandwidthResult()
    fun hideRecordButton()
    fun showEndDialog()
    fun enableChat()
    fun disableChat()
    fun showBadge(game: GameDescriptor)
    fun showSettings()
    fun showMenu()
    fun hideMenu()
    fun showShareSheet()
    fun resumeStream()
    fun pauseStream()
    fun showQuality()
    fun showViewers()
    /**
     * The flag reports whether recording is loading, not whether it is active.
     */
    fun setRecording(isLoading: Boolean)
    fun showAlert(game: GameDescriptor, message: String)
    /**
     * The count is passed through unchanged; no range is checked here.
     */
    fun setViewerCount(count: Int)
    fun showHeart()
    override fun showLoading()
    override fun hideLoading()
    fun showError()
    fun showReconnecting()
    fun hideReconnecting()
    fun showCountdown()
    fun hideCountdown()
    fun setTitle(title: String)
    fun showSummary()
    fun showKeyboard()
    fun hideKeyboard()
    fun showProfile()
    fun hidePanel()
    fun showPanel()
    fun refreshChat()

    /** The VIP show's request sheet, its countdown alert, and its panel hidden. */
    fun openVipShowRequest()
    fun showAlert()
    fun hideVipShowPanel()
    fun showHotShowSettings()

    /** The private game's controls: a game started or closed, and the screen back to no game. */
    fun showRetryDialog(game: GameDescriptor, memberId: String?)
    fun onGameStarted()
    fun closeGameView()
    fun showDefaultState()
    fun disableControls()
    fun onBackPressed()
}
