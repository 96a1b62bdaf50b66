package com.brinorel.settings.debug;

import com.brinorel.image.PingHelper;

/**
 * Sets the only field of a WebRtcPingReportFragment. A null argument is stored unchecked.
 */
public final class WebRtcPingReportInjector implements i.b<WebRtcPingReportFragment> {
  public static void setPingHelper(final WebRtcPingReportFragment instance,
      final PingHelper param) {
    instance.pingHelper = param;
  }
}
