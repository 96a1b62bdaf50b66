/*
 * Six static setters each copy one dependency into a field of a SharedLiveService, which must stay
 * visible to this package. Each is a bare assignment, so the last call wins and a setter never
 * called leaves its field untouched.
 */
package com.brinorel.feature.sharedlive;

import com.brinorel.audio.AudioRouter;
import com.brinorel.data.logger.SharedLiveLogger;
import com.brinorel.config.AppInformation;
import com.brinorel.feature.videocall.WebRtcConfigProvider;
import com.brinorel.notification.NotificationCenter;
import dagger.MembersInjector;

public final class SharedLiveServiceMembersInjector {
  public static void injectSessionManager(SharedLiveService instance, AppInformation sessionManager) {
    instance.appInformation = sessionManager;
  }

  public static void injectApiClient(SharedLiveService instance, AudioRouter apiClient) {
    instance.audioRouter = apiClient;
  }

  public static void injectNotifier(SharedLiveService instance,
      NotificationCenter notifier) {
    instance.notificationCenter = notifier;
  }

  public static void injectLogger(SharedLiveService instance, SharedLiveLogger logger) {
    instance.sharedLiveLogger = logger;
  }

  /**
   * Stores a SharedLiveManager, such as one from SharedLiveViewModel_Factory, in
   * sharedLiveManager.
   */
  public static void injectCallManager(SharedLiveService instance,
      SharedLiveManager callManager) {
    instance.sharedLiveManager = callManager;
  }

  /**
   * Stores a WebRtcConfigProvider, which VideoCallPresenterFactory can build, in
   * webRtcConfigProvider.
   */
  public static void injectPresenter(SharedLiveService instance,
      WebRtcConfigProvider presenter) {
    instance.webRtcConfigProvider = presenter;
  }
}
