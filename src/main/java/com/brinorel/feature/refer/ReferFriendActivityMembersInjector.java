package com.brinorel.feature.refer;

import com.brinorel.config.AppInformation;
import i.b;

public final class ReferFriendActivityMembersInjector implements b<ReferFriendActivity> {
  public static void injectPresenter(ReferFriendActivity instance, AppInformation appInformation) {
    instance.appInformation = appInformation;
  }
}
