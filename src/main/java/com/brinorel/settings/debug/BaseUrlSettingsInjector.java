/*
 * Writes five collaborators into fields of a BaseUrlSettingsFragment, one static method per field,
 * each doing a single assignment with no checks. The methods share no state and need no call
 * order, and calling one twice keeps only the later value.
 */
package com.brinorel.settings.debug;

import com.brinorel.n.network.BaseUrlProvider;
import com.brinorel.session.AppConfigHelper;
import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.session.UserPreferences;
import com.brinorel.navigation.MainNavigator;

public final class BaseUrlSettingsInjector {
  /**
   * A null instance throws NullPointerException at the field write, while a null param is simply
   * stored.
   */
  public static void setSessionPersistenceHelper(final BaseUrlSettingsFragment instance,
      final SessionPersistenceHelper param) {
    instance.sessionPersistenceHelper = param;
  }

  public static void setUserPreferences(final BaseUrlSettingsFragment instance,
      final UserPreferences param) {
    instance.userPreferences = param;
  }

  public static void setMainNavigator(final BaseUrlSettingsFragment instance,
      final MainNavigator param) {
    instance.mainNavigator = param;
  }

  public static void setBaseUrlProvider(final BaseUrlSettingsFragment instance,
      final BaseUrlProvider param) {
    instance.baseUrlProvider = param;
  }

  public static void setAppConfigHelper(final BaseUrlSettingsFragment instance,
      final AppConfigHelper param) {
    instance.appConfigHelper = param;
  }
}
