/*
 * Stores the given BaseNavigator in a SplashActivity's navigator field, replacing any earlier
 * value.
 */
package com.brinorel.feature.splash;

import com.brinorel.common.BaseNavigator;
import dagger.MembersInjector;

public final class SplashActivityMembersInjector {
  public static void injectConfig(SplashActivity instance, BaseNavigator config) {
    instance.navigator = config;
  }
}
