/*
 * Seven static setters each copy one dependency into a field of a VideoCallService, which must
 * stay visible to this package. Each is a bare assignment, so the last call wins.
 */
package com.brinorel.feature.videocall;

import com.brinorel.common.NetworkConnectionManager;
import com.brinorel.audio.AudioRouter;
import com.brinorel.diagnostics.VideoCallReporter;
import com.brinorel.config.AppInformation;
import com.brinorel.notification.NotificationCenter;
import dagger.MembersInjector;

public final class VideoCallServiceMembersInjector {
  public static void injectSessionManager(VideoCallService instance,
      AppInformation sessionManager) {
    instance.appInformation = sessionManager;
  }

  public static void injectApiClient(VideoCallService instance, AudioRouter apiClient) {
    instance.audioRouter = apiClient;
  }

  public static void injectClock(VideoCallService instance,
      NetworkConnectionManager clock) {
    instance.networkConnectionManager = clock;
  }

  public static void injectNotifier(VideoCallService instance,
      NotificationCenter notifier) {
    instance.notificationCenter = notifier;
  }

  /**
   * The VideoCallReporter is stored in videoCallReporter; VideoCallActivityMembersInjector gives
   * the activity the same type.
   */
  public static void injectPreferences(VideoCallService instance,
      VideoCallReporter preferences) {
    instance.videoCallReporter = preferences;
  }

  /**
   * The VideoCallManager stored here is the type VideoCallViewModelFactory builds.
   */
  public static void injectViewModel(VideoCallService instance,
      VideoCallManager viewModel) {
    instance.videoCallManager = viewModel;
  }

  /**
   * Takes a WebRtcConfigProvider, such as one from VideoCallPresenterFactory.
   */
  public static void injectPresenter(VideoCallService instance,
      WebRtcConfigProvider presenter) {
    instance.webRtcConfigProvider = presenter;
  }
}
