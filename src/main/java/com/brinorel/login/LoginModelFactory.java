/*
 * Supplies LoginModel objects through one shared factory instance. Both get and createModel call
 * the no-argument constructor, so each call returns a new model.
 */
package com.brinorel.login;

import dagger.internal.Factory;

public final class LoginModelFactory implements Factory<LoginModel> {
  private static final LoginModelFactory INSTANCE = new LoginModelFactory();

  public static LoginModelFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public LoginModel get() {
    return createModel();
  }

  public static LoginModel createModel() {
    return new LoginModel();
  }
}
