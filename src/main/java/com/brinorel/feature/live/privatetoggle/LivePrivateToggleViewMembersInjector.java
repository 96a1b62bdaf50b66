/*
 * Sets a LivePrivateToggleView's RemoteConfigManager and presenter, one field per method, so the
 * two calls are independent of each other.
 */
package com.brinorel.feature.live.privatetoggle;

import com.brinorel.config.RemoteConfigManager;

import dagger.MembersInjector;

public final class LivePrivateToggleViewMembersInjector {
   /**
    * The RemoteConfigManager argument is stored as featureConfigHelper.
    */
   public static void injectHelper(final LivePrivateToggleView livePrivateToggleView, final RemoteConfigManager helper)
   {
      livePrivateToggleView.featureConfigHelper = helper;
   }
   
   public static void injectPresenter(final LivePrivateToggleView livePrivateToggleView, final LivePrivateToggleContract.Presenter presenter)
   {
      livePrivateToggleView.presenter = presenter;
   }
}
