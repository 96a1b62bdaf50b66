/*
 * Writes the given UserPreferences into the WebRtcSettingsFragment's field, and a later call
 * replaces the stored value.
 */
package com.brinorel.settings.debug;

import com.brinorel.session.UserPreferences;

public final class WebRtcSettingsInjector {
  public static void setUserPreferences(final WebRtcSettingsFragment instance,
      final UserPreferences param) {
    instance.userPreferences = param;
  }
}
