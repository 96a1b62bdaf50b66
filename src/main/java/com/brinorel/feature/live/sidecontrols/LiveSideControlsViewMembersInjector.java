/*
 * Fills three fields of a LiveSideControlsView: a RemoteConfigManager, a presenter and a
 * UserPreferences instance. Each method writes one distinct field, so the three calls are
 * independent and may run in any order.
 */
package com.brinorel.feature.live.sidecontrols;

import com.brinorel.config.RemoteConfigManager;
import com.brinorel.session.UserPreferences;

import dagger.MembersInjector;

public final class LiveSideControlsViewMembersInjector {
   public static void injectHelper(final LiveSideControlsView liveSideControlsView, final RemoteConfigManager helper)
   {
      liveSideControlsView.featureConfigHelper = helper;
   }
   
   public static void injectPresenter(final LiveSideControlsView liveSideControlsView, final LiveSideControlsContract.Presenter presenter)
   {
      liveSideControlsView.presenter = presenter;
   }
   
   /**
    * The UserPreferences argument is stored in sharedPreferencesHelper.
    */
   public static void injectFooterHelper(final LiveSideControlsView liveSideControlsView, final UserPreferences footerHelper)
   {
      liveSideControlsView.sharedPreferencesHelper = footerHelper;
   }
}
