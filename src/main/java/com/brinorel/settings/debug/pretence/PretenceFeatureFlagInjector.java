/*
 * Sets three fields of a PretenceFeatureFlagFragment, a RemoteConfigManager, a Book and a
 * MainNavigator, through static methods that each assign one field and nothing else, so they can
 * run in any order.
 */
package com.brinorel.settings.debug.pretence;

import com.brinorel.config.RemoteConfigManager;
import com.brinorel.navigation.MainNavigator;
import io.paperdb.Book;

public final class PretenceFeatureFlagInjector {
  public static void setFeatureConfigHelper(final PretenceFeatureFlagFragment instance,
      final RemoteConfigManager param) {
    instance.featureConfigHelper = param;
  }

  public static void setBook(final PretenceFeatureFlagFragment instance, final Book param) {
    instance.book = param;
  }

  public static void setMainNavigator(final PretenceFeatureFlagFragment instance,
      final MainNavigator param) {
    instance.mainNavigator = param;
  }
}
