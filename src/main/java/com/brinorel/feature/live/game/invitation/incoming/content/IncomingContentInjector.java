/*
 * Hands a GameInvitationNavigator to an IncomingInvitationFragment by writing its navigator field.
 */
package com.brinorel.feature.live.game.invitation.incoming.content;

import com.brinorel.live.game.navigation.GameInvitationNavigator;

public final class IncomingContentInjector {
  /**
   * Each call replaces the fragment's previous navigator.
   */
  public static void injectInvitation(IncomingInvitationFragment instance,
      GameInvitationNavigator navigator) {
    instance.navigator = navigator;
  }
}
