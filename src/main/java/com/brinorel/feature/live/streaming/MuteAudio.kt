/*
 * A single shared streaming event with no data, asking for audio mute.
 */
package com.brinorel.feature.live.streaming

object MuteAudio : LiveStreamingConnector.LiveStreamingEvent()
