/*
 * A streaming event carrying one new font size as an Int.
 */
package com.brinorel.feature.live.streaming

data class ChangeFontSize(val size: Int) : LiveStreamingConnector.LiveStreamingEvent()
