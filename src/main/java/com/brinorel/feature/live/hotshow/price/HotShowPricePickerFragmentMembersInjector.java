/*
 * Writes a SessionPersistenceHelper into a HotShowPricePickerFragment's field; a later call
 * replaces the earlier value, and a null argument is stored unchanged.
 */
package com.brinorel.feature.live.hotshow.price;

import com.brinorel.session.SessionPersistenceHelper;

import dagger.MembersInjector;

public final class HotShowPricePickerFragmentMembersInjector {
   public static void injectHelper(final HotShowPricePickerFragment hotShowPricePickerFragment, final SessionPersistenceHelper helper)
   {
      hotShowPricePickerFragment.sessionPersistenceHelper = helper;
   }
}
