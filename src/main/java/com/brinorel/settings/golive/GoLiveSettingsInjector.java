/*
 * Assigns three collaborators to fields of a GoLiveSettingsFragment, one static method per field
 * with no checks, so any order works and a null argument is stored as null.
 */
package com.brinorel.settings.golive;

import com.brinorel.config.RemoteConfigManager;
import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.pricing.PricesMapperFacade;

public final class GoLiveSettingsInjector {
  public static void setSessionPersistenceHelper(final GoLiveSettingsFragment instance,
      final SessionPersistenceHelper param) {
    instance.sessionPersistenceHelper = param;
  }

  public static void setFeatureConfigHelper(final GoLiveSettingsFragment instance,
      final RemoteConfigManager param) {
    instance.featureConfigHelper = param;
  }

  /**
   * The PricesMapperFacade argument is stored in the field named tracker.
   */
  public static void setTracker(final GoLiveSettingsFragment instance,
      final PricesMapperFacade param) {
    instance.tracker = param;
  }
}
