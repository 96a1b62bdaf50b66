/*
 * Makes a new WebRtcMapper with its no-argument constructor on every get() or newInstance call.
 */
package com.brinorel.feature.videocall;

import dagger.internal.Factory;

public final class VideoCallControllerFactory implements Factory<WebRtcMapper> {
  /**
   * Built once at class load; create() always returns this object.
   */
  private static final VideoCallControllerFactory INSTANCE = new VideoCallControllerFactory();

  public static VideoCallControllerFactory create() {
    return INSTANCE;
  }

  public static WebRtcMapper newInstance() {
    return new WebRtcMapper();
  }

  @Override
  public WebRtcMapper get() {
    return newInstance();
  }
}
