package com.brinorel.login;

import com.brinorel.config.AppInformation;

import i.b;

public final class LoginHostMembersInjector implements b<LoginFragment> {
  /**
   * Static setter only; this class keeps no providers, so callers must supply the AppInformation.
   */
  public static void injectDependency(LoginFragment instance, AppInformation appInformation) {
    instance.appInformation = appInformation;
  }
}
