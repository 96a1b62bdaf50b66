/*
 * Hands a PingHelper to a WebRtcPingReportFragment by writing it straight into the fragment's
 * field.
 */
package com.brinorel.settings.debug;

import com.brinorel.image.PingHelper;

public final class WebRtcPingReportInjector {
  public static void setPingHelper(final WebRtcPingReportFragment instance,
      final PingHelper param) {
    instance.pingHelper = param;
  }
}
