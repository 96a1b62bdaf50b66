/*
 * A streaming event carrying one Boolean, show; equality compares only that flag.
 */
package com.brinorel.feature.live.streaming

data class ShowPinnedMessage(val show: Boolean) : LiveStreamingConnector.LiveStreamingEvent()
