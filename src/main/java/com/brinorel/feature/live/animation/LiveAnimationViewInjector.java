/*
 * Assigns a presenter straight into a LiveAnimationView field, overwriting any earlier value.
 */
package com.brinorel.feature.live.animation;

public final class LiveAnimationViewInjector {
  public static void injectPresenter(LiveAnimationView instance,
      LiveAnimationPresenter liveAnimationPresenter) {
    instance.presenter = liveAnimationPresenter;
  }
}
