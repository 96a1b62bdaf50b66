/*
 * Makes a new VideoCallNavigator with its no-argument constructor on every get() or newInstance
 * call.
 */
package com.brinorel.feature.videocall;

import dagger.internal.Factory;

public final class VideoCallStateFactory implements Factory<VideoCallNavigator> {
  /**
   * Built once at class load; create() always returns this object.
   */
  private static final VideoCallStateFactory INSTANCE = new VideoCallStateFactory();

  public static VideoCallStateFactory create() {
    return INSTANCE;
  }

  public static VideoCallNavigator newInstance() {
    return new VideoCallNavigator();
  }

  @Override
  public VideoCallNavigator get() {
    return newInstance();
  }
}
