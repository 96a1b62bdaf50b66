/*
 * Assigns a LiveStreamingConnector to an existing LiveLoadingView. The method is named
 * injectStreamingSession but sets the liveStreamingConnector field.
 */
package com.brinorel.feature.live.streaming.ui;

import com.brinorel.feature.live.streaming.LiveStreamingConnector;

import dagger.MembersInjector;

public final class LiveLoadingViewInjector {
  public static void injectStreamingSession(LiveLoadingView instance,
      LiveStreamingConnector liveStreamingConnector) {
    instance.liveStreamingConnector = liveStreamingConnector;
  }
}
