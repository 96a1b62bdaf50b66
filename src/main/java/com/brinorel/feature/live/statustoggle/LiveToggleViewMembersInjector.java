/*
 * Fills a LiveToggleView's AppInformation, RemoteConfigManager and presenter fields. Each method
 * writes a different field, so call order does not matter and a repeated call only overwrites.
 */
package com.brinorel.feature.live.statustoggle;

import com.brinorel.config.AppInformation;
import com.brinorel.config.RemoteConfigManager;

import dagger.MembersInjector;

public final class LiveToggleViewMembersInjector {
   /**
    * The AppInformation goes to appInformation, and the RemoteConfigManager in the next method
    * goes to featureConfigHelper.
    */
   public static void injectHelper(final LiveToggleView liveToggleView, final AppInformation helper)
   {
      liveToggleView.appInformation = helper;
   }
   
   public static void injectSecondaryHelper(final LiveToggleView liveToggleView, final RemoteConfigManager secondaryHelper)
   {
      liveToggleView.featureConfigHelper = secondaryHelper;
   }
   
   public static void injectPresenter(final LiveToggleView liveToggleView, final LiveStatusToggleContract.Presenter presenter)
   {
      liveToggleView.presenter = presenter;
   }
}
