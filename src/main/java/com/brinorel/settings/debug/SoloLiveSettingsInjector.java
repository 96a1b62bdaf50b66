/*
 * Stores the given SessionPersistenceHelper in the fragment's field by direct assignment,
 * replacing any earlier value.
 */
package com.brinorel.settings.debug;

import com.brinorel.session.SessionPersistenceHelper;

public final class SoloLiveSettingsInjector {
  public static void setSessionPersistenceHelper(final SoloLiveSettingsFragment instance,
      final SessionPersistenceHelper param) {
    instance.sessionPersistenceHelper = param;
  }
}
