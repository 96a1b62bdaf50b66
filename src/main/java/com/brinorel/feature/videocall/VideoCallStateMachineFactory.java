package com.brinorel.feature.videocall;

import com.brinorel.diagnostics.VideoCallReporter;
import i.c.c;
import n.a.a;

/**
 * Makes a VideoCallMapper per get(), each holding the VideoCallReporter the provider returns at
 * that call.
 */
public final class VideoCallStateMachineFactory implements c<VideoCallMapper> {
  private final a<VideoCallReporter> videoCallReporterProvider;

  public VideoCallStateMachineFactory(a<VideoCallReporter> videoCallReporterProvider) {
    this.videoCallReporterProvider = videoCallReporterProvider;
  }

  public static VideoCallStateMachineFactory create(
      a<VideoCallReporter> videoCallReporterProvider) {
    return new VideoCallStateMachineFactory(videoCallReporterProvider);
  }

  public static VideoCallMapper newInstance(a<VideoCallReporter> videoCallReporterProvider) {
    return new VideoCallMapper(videoCallReporterProvider.get());
  }

  @Override
  public VideoCallMapper get() {
    return newInstance(videoCallReporterProvider);
  }
}
