/*
 * Assigns an AwardsActivity's four collaborators from outside the activity: each static method
 * writes one field on the given instance, with no null check and no required call order.
 */
package com.brinorel.feature.awards;

import com.brinorel.config.AppInformation;
import com.brinorel.config.RemoteConfigManager;
import com.brinorel.feature.main.MainNavigator;
import com.brinorel.session.SessionPersistenceHelper;

public final class AwardsActivityInjector {

  public static void injectAppInformation(AwardsActivity instance, AppInformation appInformation) {
    // A later call replaces any earlier value, and a null argument is stored as is.
    instance.appInformation = appInformation;
  }

  public static void injectFeatureConfigHelper(AwardsActivity instance, RemoteConfigManager featureConfigHelper) {
    instance.featureConfigHelper = featureConfigHelper;
  }

  public static void injectMainNavigator(AwardsActivity instance, MainNavigator mainNavigator) {
    instance.mainNavigator = mainNavigator;
  }

  public static void injectSessionPersistenceHelper(AwardsActivity instance,
      SessionPersistenceHelper sessionPersistenceHelper) {
    instance.sessionPersistenceHelper = sessionPersistenceHelper;
  }
}
