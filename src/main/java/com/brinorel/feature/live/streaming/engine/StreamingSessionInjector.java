/*
 * Assigns a LiveStreamingLogger straight to the logger field of an already constructed
 * StreamingSession.
 */
package com.brinorel.feature.live.streaming.engine;

import com.brinorel.data.logger.LiveStreamingLogger;

import dagger.MembersInjector;

public final class StreamingSessionInjector {
  public static void injectLogger(StreamingSession instance, LiveStreamingLogger logger) {
    instance.logger = logger;
  }
}
