/*
 * Assigns a LiveStreamingLogger straight to the logger field of an already constructed Streamer.
 * StreamerFactory calls it right after construction.
 */
package com.brinorel.feature.live.streaming.engine;

import com.brinorel.data.logger.LiveStreamingLogger;

import dagger.MembersInjector;

public final class StreamerLoggerInjector {
  public static void injectLogger(Streamer instance, LiveStreamingLogger logger) {
    instance.logger = logger;
  }
}
