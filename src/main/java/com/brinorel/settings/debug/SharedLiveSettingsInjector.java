/*
 * Assigns a SessionPersistenceHelper and a RemoteConfigManager to two fields of a
 * SharedLiveSettingsFragment; each static method does one field write, so a repeated call
 * overwrites the earlier value.
 */
package com.brinorel.settings.debug;

import com.brinorel.config.RemoteConfigManager;
import com.brinorel.session.SessionPersistenceHelper;

public final class SharedLiveSettingsInjector {
  public static void setSessionPersistenceHelper(final SharedLiveSettingsFragment instance,
      final SessionPersistenceHelper param) {
    instance.sessionPersistenceHelper = param;
  }

  public static void setFeatureConfigHelper(final SharedLiveSettingsFragment instance,
      final RemoteConfigManager param) {
    instance.featureConfigHelper = param;
  }
}
