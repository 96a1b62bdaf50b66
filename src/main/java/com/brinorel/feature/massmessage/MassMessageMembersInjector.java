/*
 * Assigns a MassMessageActivity's navigator and mediaUtils fields, one static method per field.
 * Each is a bare assignment, so the calls can run in any order or separately.
 */
package com.brinorel.feature.massmessage;

import com.brinorel.media.conversion.MediaFileInspector;

public final class MassMessageMembersInjector {
  public static void injectMassMessageNavigator(MassMessageActivity instance,
      MassMessageNavigator massMessageNavigator) {
    instance.massMessageNavigator = massMessageNavigator;
  }

  public static void injectMediaUtils(MassMessageActivity instance, MediaFileInspector mediaUtils) {
    instance.mediaUtils = mediaUtils;
  }
}
