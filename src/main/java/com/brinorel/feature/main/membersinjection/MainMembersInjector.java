/*
 * Sets three fields of a MainMenuDialog from values passed in, one static method per field, so the
 * dialog can be filled after it is built. Each method only assigns, with no null check, so the
 * calls work in any order.
 */
package com.brinorel.feature.main.membersinjection;

import com.brinorel.config.AppInformation;
import com.brinorel.config.RemoteConfigManager;
import com.brinorel.session.SessionPersistenceHelper;

public final class MainMembersInjector {
  /**
   * The accountManager field receives an AppInformation value here, unchanged.
   */
  public static void injectAccountManager(MainMenuDialog instance, AppInformation accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectFeatureConfigHelper(MainMenuDialog instance,
      RemoteConfigManager featureConfigHelper) {
    instance.featureConfigHelper = featureConfigHelper;
  }

  public static void injectSessionPersistenceHelper(MainMenuDialog instance,
      SessionPersistenceHelper sessionPersistenceHelper) {
    instance.sessionPersistenceHelper = sessionPersistenceHelper;
  }
}
