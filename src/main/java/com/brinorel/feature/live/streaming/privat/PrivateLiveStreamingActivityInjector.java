/*
 * Assigns a GameInvitationNavigator straight to the gameInvitationNavigator field of an existing
 * PrivateLiveStreamingActivity, through the static injectDependency.
 */
package com.brinorel.feature.live.streaming.privat;

import com.brinorel.live.game.navigation.GameInvitationNavigator;

import dagger.MembersInjector;

public final class PrivateLiveStreamingActivityInjector {
  public static void injectDependency(PrivateLiveStreamingActivity instance,
      GameInvitationNavigator gameInvitationNavigator) {
    instance.gameInvitationNavigator = gameInvitationNavigator;
  }
}
