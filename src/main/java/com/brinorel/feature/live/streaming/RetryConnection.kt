/*
 * A single shared streaming event with no data, for retrying the connection.
 */
package com.brinorel.feature.live.streaming

object RetryConnection : LiveStreamingConnector.LiveStreamingEvent()
