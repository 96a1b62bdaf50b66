/*
 * Writes the given presenter into a PinnedMessagesView's presenter field, overwriting any earlier
 * value without checks.
 */
package com.brinorel.feature.live.pinnedmessages;

import dagger.MembersInjector;

public final class PinnedMessagesViewMembersInjector {
   public static void injectPresenter(final PinnedMessagesView pinnedMessagesView, final PinnedMessagesContract.Presenter presenter)
   {
      pinnedMessagesView.presenter = presenter;
   }
}
