/*
 * Adds to LiveStreamingView paired show/hide callbacks for chat, share and panel, plus settings
 * and mute.
 */
package com.brinorel.feature.live.streaming

interface LiveStreamingControls : LiveStreamingView {
    fun onShowChat()
    fun onHideChat()

    fun onShowSettings()
    fun onToggleMute()

    fun onShowShare()
    fun onHideShare()

    fun onShowPanel()
    fun onHidePanel()
}
