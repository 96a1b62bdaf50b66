/*
 * Builds a new VideoCallMapper on every get() or newInstance call, passing it a VideoCallReporter
 * taken from the stored provider; nothing is cached here.
 */
package com.brinorel.feature.videocall;

import com.brinorel.diagnostics.VideoCallReporter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoCallStateMachineFactory implements Factory<VideoCallMapper> {
  private final Provider<VideoCallReporter> videoCallReporterProvider;

  public VideoCallStateMachineFactory(Provider<VideoCallReporter> videoCallReporterProvider) {
    this.videoCallReporterProvider = videoCallReporterProvider;
  }

  public static VideoCallStateMachineFactory create(
      Provider<VideoCallReporter> videoCallReporterProvider) {
    return new VideoCallStateMachineFactory(videoCallReporterProvider);
  }

  /**
   * Calls the provider's get() once per mapper, so whether mappers share one reporter depends on
   * that provider.
   */
  public static VideoCallMapper newInstance(Provider<VideoCallReporter> videoCallReporterProvider) {
    return new VideoCallMapper(videoCallReporterProvider.get());
  }

  @Override
  public VideoCallMapper get() {
    return newInstance(videoCallReporterProvider);
  }
}
