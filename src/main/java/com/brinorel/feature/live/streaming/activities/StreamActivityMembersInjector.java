/*
 * Fills ten fields of a StreamActivity with analytics, app information, remote configuration, a
 * service launcher, a logger, streaming engine helpers, notifications and permissions. Each static
 * method writes exactly one distinct field and nothing else. The calls are therefore independent
 * and may run in any order, and a repeated call just overwrites the earlier value. No argument is
 * checked, so a null is stored as given.
 */
package com.brinorel.feature.live.streaming.activities;

import com.brinorel.core.analytics.AnalyticsManager;
import com.brinorel.config.AppInformation;
import com.brinorel.config.RemoteConfigManager;
import com.brinorel.data.logger.LiveStreamingLogger;
import com.brinorel.feature.live.streaming.LiveStreamingServiceLauncher;
import com.brinorel.feature.live.streaming.LiveStreamingView;
import com.brinorel.feature.live.streaming.engine.NanoSettingsProvider;
import com.brinorel.feature.live.streaming.engine.NanoStreamUtils;
import com.brinorel.feature.live.streaming.engine.RotationMetaDataMapper;
import com.brinorel.core.PermissionManager;
import com.brinorel.notification.NotificationCenter;

import dagger.MembersInjector;

public final class StreamActivityMembersInjector<P extends LiveStreamingView> {
   public static <P extends LiveStreamingView> void injectAnalyticsManager(final StreamActivity<P> streamActivity, final AnalyticsManager analyticsManager)
   {
      streamActivity.analyticsManager = analyticsManager;
   }
   
   public static <P extends LiveStreamingView> void injectAppInformation(final StreamActivity<P> streamActivity, final AppInformation appInformation)
   {
      streamActivity.appInformation = appInformation;
   }
   
   public static <P extends LiveStreamingView> void injectFeatureConfigHelper(final StreamActivity<P> streamActivity, final RemoteConfigManager featureConfigHelper)
   {
      streamActivity.featureConfigHelper = featureConfigHelper;
   }
   
   /**
    * This is the LiveStreamingServiceLauncher type that LiveStreamingSessionFactory builds; the
    * parameter is named as a navigator and ends up in liveStreamingNavigator.
    */
   public static <P extends LiveStreamingView> void injectLiveStreamingNavigator(final StreamActivity<P> streamActivity, final LiveStreamingServiceLauncher liveStreamingNavigator)
   {
      streamActivity.liveStreamingNavigator = liveStreamingNavigator;
   }
   
   /**
    * The same LiveStreamingLogger type is also set on LiveStreamingPresenter through its own
    * injector.
    */
   public static <P extends LiveStreamingView> void injectLogger(final StreamActivity<P> streamActivity, final LiveStreamingLogger logger)
   {
      streamActivity.logger = logger;
   }
   
   /**
    * NanoSettingsProvider, NanoStreamUtils and RotationMetaDataMapper all come from the streaming
    * engine package, like the presenter's LiveStreamingMapper.
    */
   public static <P extends LiveStreamingView> void injectNanoSettingsProvider(final StreamActivity<P> streamActivity, final NanoSettingsProvider nanoSettingsProvider)
   {
      streamActivity.nanoSettingsProvider = nanoSettingsProvider;
   }
   
   public static <P extends LiveStreamingView> void injectNanoStreamUtils(final StreamActivity<P> streamActivity, final NanoStreamUtils nanoStreamUtils)
   {
      streamActivity.nanoStreamUtils = nanoStreamUtils;
   }
   
   /**
    * The NotificationCenter is stored as notificationCenter; LiveStreamingPresenter and
    * LiveStreamingService are also given this type.
    */
   public static <P extends LiveStreamingView> void injectNotificationHelper(final StreamActivity<P> streamActivity, final NotificationCenter notificationHelper)
   {
      streamActivity.notificationCenter = notificationHelper;
   }
   
   public static <P extends LiveStreamingView> void injectPermissionManager(final StreamActivity<P> streamActivity, final PermissionManager permissionManager)
   {
      streamActivity.permissionManager = permissionManager;
   }
   
   public static <P extends LiveStreamingView> void injectRotationMetaDataMapper(final StreamActivity<P> streamActivity, final RotationMetaDataMapper rotationMetaDataMapper)
   {
      streamActivity.rotationMetaDataMapper = rotationMetaDataMapper;
   }
}
