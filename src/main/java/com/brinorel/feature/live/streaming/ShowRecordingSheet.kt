/*
 * A single shared streaming event with no data, for the recording sheet.
 */
package com.brinorel.feature.live.streaming

object ShowRecordingSheet : LiveStreamingConnector.LiveStreamingEvent()
