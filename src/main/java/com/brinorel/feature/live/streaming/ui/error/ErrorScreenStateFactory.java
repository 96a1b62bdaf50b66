/*
 * Supplies ErrorScreenState instances through a single shared factory. ErrorScreenState needs no
 * dependencies, so one factory object is enough, but every get or newInstance call still creates a
 * new state.
 */
package com.brinorel.feature.live.streaming.ui.error;

import dagger.internal.Factory;

public final class ErrorScreenStateFactory implements Factory<ErrorScreenState> {
  /**
   * Created once when the class loads and returned by every create call.
   */
  private static final ErrorScreenStateFactory INSTANCE = new ErrorScreenStateFactory();

  @Override
  public ErrorScreenState get() {
    return newInstance();
  }

  public static ErrorScreenStateFactory create() {
    return INSTANCE;
  }

  public static ErrorScreenState newInstance() {
    return new ErrorScreenState();
  }
}
