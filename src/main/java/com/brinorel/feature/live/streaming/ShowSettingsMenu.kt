/*
 * A single shared streaming event with no data, for the settings menu.
 */
package com.brinorel.feature.live.streaming

object ShowSettingsMenu : LiveStreamingConnector.LiveStreamingEvent()
