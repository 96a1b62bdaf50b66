/*
 * Sets the logger and streamer fields of an existing StreamingEngine through two independent
 * static setters. Neither setter depends on the other, so they may be called in any order.
 */
package com.brinorel.feature.live.streaming.engine;

import com.brinorel.data.logger.LiveStreamingLogger;

import dagger.MembersInjector;

public final class StreamingEngineInjector {
  public static void injectLogger(StreamingEngine instance, LiveStreamingLogger logger) {
    instance.logger = logger;
  }

  public static void injectStreamer(StreamingEngine instance, Streamer streamer) {
    instance.streamer = streamer;
  }
}
