/*
 * Seven static setters each copy one dependency into a field of a SharedLiveActivity, so those
 * fields must stay visible to this package. Every setter is a bare assignment: calling one again
 * replaces the earlier value, and a setter never called leaves its field as it was.
 */
package com.brinorel.feature.sharedlive;

import com.brinorel.core.PermissionManager;
import com.brinorel.audio.LogWriter;
import com.brinorel.data.logger.SharedLiveLogger;
import com.brinorel.config.AppInformation;
import com.brinorel.config.RemoteConfigManager;
import com.brinorel.feature.live.streaming.ui.error.LiveErrorRenderer;
import dagger.MembersInjector;

public final class SharedLiveActivityMembersInjector {
  public static void injectSessionManager(SharedLiveActivity instance,
      AppInformation sessionManager) {
    instance.appInformation = sessionManager;
  }

  /**
   * The RemoteConfigManager goes into featureConfigHelper, while the PermissionManager goes in
   * through injectConfig.
   */
  public static void injectPermissionHelper(SharedLiveActivity instance,
      RemoteConfigManager permissionHelper) {
    instance.featureConfigHelper = permissionHelper;
  }

  public static void injectErrorHandler(SharedLiveActivity instance,
      LiveErrorRenderer errorHandler) {
    instance.liveErrorRenderer = errorHandler;
  }

  public static void injectNetworkMonitor(SharedLiveActivity instance,
      LogWriter networkMonitor) {
    instance.logWriter = networkMonitor;
  }

  public static void injectConfig(SharedLiveActivity instance, PermissionManager config) {
    instance.permissionManager = config;
  }

  public static void injectLogger(SharedLiveActivity instance, SharedLiveLogger logger) {
    instance.sharedLiveLogger = logger;
  }

  /**
   * Hands over the SharedLiveNavigator as is; SharedLiveViewModelFactory is one Factory of that
   * type.
   */
  public static void injectViewModel(SharedLiveActivity instance, SharedLiveNavigator viewModel) {
    instance.sharedLiveNavigator = viewModel;
  }
}
