/*
 * Gives a PrivateGamePinnedMessagesView its presenter, which has the same
 * PinnedMessagesContract.Presenter type as the regular PinnedMessagesView presenter.
 */
package com.brinorel.feature.live.pinnedmessages.privategame;

import com.brinorel.feature.live.pinnedmessages.PinnedMessagesContract;

import dagger.MembersInjector;

public final class PrivateGamePinnedMessagesViewMembersInjector {
   public static void injectPresenter(final PrivateGamePinnedMessagesView privateGamePinnedMessagesView, final PinnedMessagesContract.Presenter presenter)
   {
      privateGamePinnedMessagesView.presenter = presenter;
   }
}
