/*
 * A single shared streaming event with no data, for the chat panel.
 */
package com.brinorel.feature.live.streaming

object ShowChatPanel : LiveStreamingConnector.LiveStreamingEvent()
