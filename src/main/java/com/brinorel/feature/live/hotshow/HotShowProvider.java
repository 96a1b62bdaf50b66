/*
 * Supplies HotShowModel objects to Dagger through one shared factory whose get builds a fresh
 * model on every call.
 */
package com.brinorel.feature.live.hotshow;

public final class HotShowProvider implements dagger.internal.Factory<HotShowModel> {
  /**
   * Created once when the class loads, and getInstance always returns this same object.
   */
  private static final HotShowProvider instance = new HotShowProvider();

  public static HotShowProvider getInstance() {
    return instance;
  }

  /**
   * Nothing is cached, so each call returns a distinct model.
   */
  public static HotShowModel createInstance() {
    return new HotShowModel();
  }

  @Override
  public HotShowModel get() {
    return createInstance();
  }
}
