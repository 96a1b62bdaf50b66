/*
 * Seven static setters each copy one dependency into a field of a VideoCallActivity, which must
 * stay visible to this package. Each is a bare assignment, so the last call wins and a setter
 * never called leaves its field as it was.
 */
package com.brinorel.feature.videocall;

import com.brinorel.core.PermissionManager;
import com.brinorel.diagnostics.VideoCallReporter;
import com.brinorel.config.RemoteConfigManager;
import com.brinorel.feature.live.streaming.ui.StreamingOverlay;
import com.brinorel.feature.videocall.model.surprise.VideoCallSurpriseMapper;
import dagger.MembersInjector;

public final class VideoCallActivityMembersInjector {
  /**
   * The activity keeps two similar fields: permissionHelper takes this RemoteConfigManager, and
   * permissionManager takes the PermissionManager from injectConfig.
   */
  public static void injectPermissionHelper(VideoCallActivity instance,
      RemoteConfigManager permissionHelper) {
    instance.permissionHelper = permissionHelper;
  }

  public static void injectOverlay(VideoCallActivity instance, StreamingOverlay overlay) {
    instance.overlay = overlay;
  }

  public static void injectConfig(VideoCallActivity instance, PermissionManager config) {
    instance.permissionManager = config;
  }

  public static void injectPreferences(VideoCallActivity instance,
      VideoCallReporter preferences) {
    instance.videoCallReporter = preferences;
  }

  public static void injectViewModel(VideoCallActivity instance, VideoCallManager viewModel) {
    instance.videoCallManager = viewModel;
  }

  /**
   * The VideoCallNavigator goes into videoCallNavigator; VideoCallStateFactory is one Factory of
   * that type.
   */
  public static void injectStateMachine(VideoCallActivity instance,
      VideoCallNavigator stateMachine) {
    instance.videoCallNavigator = stateMachine;
  }

  public static void injectSurpriseMapper(VideoCallActivity instance,
      VideoCallSurpriseMapper surpriseMapper) {
    instance.surpriseMapper = surpriseMapper;
  }
}
