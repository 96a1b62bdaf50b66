/*
 * Assigns a LiveStreamingLogger straight to the logger field of a StreamingEventHandler that the
 * caller has already built.
 */
package com.brinorel.feature.live.streaming.engine;

import com.brinorel.data.logger.LiveStreamingLogger;

import dagger.MembersInjector;

public final class LoggerInjector {
  public static void injectLogger(StreamingEventHandler instance, LiveStreamingLogger logger) {
    instance.logger = logger;
  }
}
