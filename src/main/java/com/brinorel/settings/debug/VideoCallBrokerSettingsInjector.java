/*
 * Fills two fields of a VideoCallBrokerSettingsFragment, the AppConfigHelper and the
 * SessionPersistenceHelper, with one direct assignment per static method; the two calls are
 * independent and may come in either order.
 */
package com.brinorel.settings.debug;

import com.brinorel.session.AppConfigHelper;
import com.brinorel.session.SessionPersistenceHelper;

public final class VideoCallBrokerSettingsInjector {
  public static void setAppConfigHelper(final VideoCallBrokerSettingsFragment instance,
      final AppConfigHelper param) {
    instance.appConfigHelper = param;
  }

  public static void setSessionPersistenceHelper(final VideoCallBrokerSettingsFragment instance,
      final SessionPersistenceHelper param) {
    instance.sessionPersistenceHelper = param;
  }
}
