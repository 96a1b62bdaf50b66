package com.brinorel.feature.live.pinnedmessages;

import i.b;

public final class PinnedMessagesViewMembersInjector implements b<PinnedMessagesView>
{
   /**
    * Replaces any presenter already set on the view.
    */
   public static void injectPresenter(final PinnedMessagesView pinnedMessagesView, final PinnedMessagesContract$Presenter presenter)
   {
      pinnedMessagesView.presenter = presenter;
   }
}
