/*
 * Sets a LoginFragment's appInformation field directly from the value passed in, without holding
 * any provider.
 */
package com.brinorel.login;

import com.brinorel.config.AppInformation;

import dagger.MembersInjector;

public final class LoginHostMembersInjector {
  public static void injectDependency(LoginFragment instance, AppInformation appInformation) {
    instance.appInformation = appInformation;
  }
}
