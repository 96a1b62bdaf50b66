/*
 * Sets three fields of a FeatureFlagsSettingsFragment, a RemoteConfigManager, a MainNavigator and
 * a Book, through static methods that each do one plain assignment. The class keeps no state of
 * its own, so the calls may come in any order.
 */
package com.brinorel.settings.debug;

import com.brinorel.config.RemoteConfigManager;
import com.brinorel.navigation.MainNavigator;
import io.paperdb.Book;

public final class FeatureFlagsSettingsInjector {
  public static void setFeatureConfigHelper(final FeatureFlagsSettingsFragment instance,
      final RemoteConfigManager param) {
    instance.featureConfigHelper = param;
  }

  public static void setMainNavigator(final FeatureFlagsSettingsFragment instance,
      final MainNavigator param) {
    instance.mainNavigator = param;
  }

  public static void setBook(final FeatureFlagsSettingsFragment instance, final Book param) {
    instance.book = param;
  }
}
