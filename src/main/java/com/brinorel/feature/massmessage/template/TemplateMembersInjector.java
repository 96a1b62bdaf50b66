/*
 * Sets a MassMessageTemplateFragment's featureConfigHelper field to the given RemoteConfigManager
 * by plain assignment.
 */
package com.brinorel.feature.massmessage.template;

import com.brinorel.config.RemoteConfigManager;

public final class TemplateMembersInjector {
  public static void injectFeatureConfigHelper(MassMessageTemplateFragment instance,
      RemoteConfigManager featureConfigHelper) {
    instance.featureConfigHelper = featureConfigHelper;
  }
}
