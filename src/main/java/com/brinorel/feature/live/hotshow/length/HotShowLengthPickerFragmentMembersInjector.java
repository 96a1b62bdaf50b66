/*
 * Writes a SessionPersistenceHelper into a HotShowLengthPickerFragment's field; a later call
 * replaces the earlier value, and a null argument is stored unchanged.
 */
package com.brinorel.feature.live.hotshow.length;

import com.brinorel.session.SessionPersistenceHelper;

import dagger.MembersInjector;

public final class HotShowLengthPickerFragmentMembersInjector {
   public static void injectHelper(final HotShowLengthPickerFragment hotShowLengthPickerFragment, final SessionPersistenceHelper helper)
   {
      hotShowLengthPickerFragment.sessionPersistenceHelper = helper;
   }
}
