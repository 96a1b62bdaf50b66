/*
 * Assigns a Streamer straight to the streamer field of an existing StreamPreview.
 */
package com.brinorel.feature.live.streaming.ui;

import com.brinorel.feature.live.streaming.engine.Streamer;

import dagger.MembersInjector;

public final class StreamPreviewInjector {
  public static void injectStreamer(StreamPreview instance, Streamer streamer) {
    instance.streamer = streamer;
  }
}
