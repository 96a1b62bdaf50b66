/*
 * A single shared streaming event with no data, for the share sheet.
 */
package com.brinorel.feature.live.streaming

object ShowShareSheet : LiveStreamingConnector.LiveStreamingEvent()
