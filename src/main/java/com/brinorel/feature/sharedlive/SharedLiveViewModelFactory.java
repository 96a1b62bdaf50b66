/*
 * Makes a new SharedLiveNavigator with its no-argument constructor on each get() or newInstance
 * call.
 */
package com.brinorel.feature.sharedlive;

import dagger.internal.Factory;

public final class SharedLiveViewModelFactory implements Factory<SharedLiveNavigator> {
  /**
   * Built once at class load; create() hands back this same object every time.
   */
  private static final SharedLiveViewModelFactory INSTANCE = new SharedLiveViewModelFactory();

  public static SharedLiveViewModelFactory create() {
    return INSTANCE;
  }

  public static SharedLiveNavigator newInstance() {
    return new SharedLiveNavigator();
  }

  @Override
  public SharedLiveNavigator get() {
    return newInstance();
  }
}
