/*
 * A single shared streaming event with no data, for stopping the stream.
 */
package com.brinorel.feature.live.streaming

object StopStreaming : LiveStreamingConnector.LiveStreamingEvent()
