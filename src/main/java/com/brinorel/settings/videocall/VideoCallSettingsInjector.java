/*
 * Writes three collaborators into a VideoCallSettingsFragment by direct field assignment, one
 * static method per field; field names differ from parameter types, so setAppSettings takes a
 * RemoteConfigManager and setSettingsStore takes a UserPreferences.
 */
package com.brinorel.settings.videocall;

import com.brinorel.config.RemoteConfigManager;
import com.brinorel.core.PermissionManager;
import com.brinorel.session.UserPreferences;

public final class VideoCallSettingsInjector {
  public static void setPermissionManagerFacade(final VideoCallSettingsFragment instance,
      final PermissionManager param) {
    instance.permissionManagerFacade = param;
  }

  public static void setAppSettings(final VideoCallSettingsFragment instance,
      final RemoteConfigManager param) {
    instance.appSettings = param;
  }

  public static void setSettingsStore(final VideoCallSettingsFragment instance,
      final UserPreferences param) {
    instance.settingsStore = param;
  }
}
