/*
 * Assigns the given AppInformation to a ReferFriendActivity's appInformation field, overwriting
 * any value it held.
 */
package com.brinorel.feature.refer;

import com.brinorel.config.AppInformation;
import dagger.MembersInjector;

public final class ReferFriendActivityMembersInjector {
  public static void injectPresenter(ReferFriendActivity instance, AppInformation appInformation) {
    instance.appInformation = appInformation;
  }
}
