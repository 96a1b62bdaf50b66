package com.brinorel.feature.live.hotshow.length;

import com.brinorel.session.SessionPersistenceHelper;

import i.b;

public final class HotShowLengthPickerFragmentMembersInjector implements b<HotShowLengthPickerFragment>
{
   /**
    * Sets sessionPersistenceHelper; a later call replaces the earlier value.
    */
   public static void injectHelper(final HotShowLengthPickerFragment hotShowLengthPickerFragment, final SessionPersistenceHelper helper)
   {
      hotShowLengthPickerFragment.sessionPersistenceHelper = helper;
   }
}
