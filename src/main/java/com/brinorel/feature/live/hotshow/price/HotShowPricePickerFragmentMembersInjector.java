package com.brinorel.feature.live.hotshow.price;

import com.brinorel.session.SessionPersistenceHelper;

import i.b;

public final class HotShowPricePickerFragmentMembersInjector implements b<HotShowPricePickerFragment>
{
   /**
    * Sets sessionPersistenceHelper; a later call replaces the earlier value.
    */
   public static void injectHelper(final HotShowPricePickerFragment hotShowPricePickerFragment, final SessionPersistenceHelper helper)
   {
      hotShowPricePickerFragment.sessionPersistenceHelper = helper;
   }
}
