/*
 * Integer codes for why live publishing stopped: 1000 for the user case, 2000 to 2005 for app
 * triggers, and 2999 as the unknown fallback.
 */
package com.brinorel.feature.sharedlive.model

/**
 * Callers read reason to get the wire code, for example USER_TRIGGERED gives 1000.
 */
enum class LivePublishStopReason(val reason: Int) {
    USER_TRIGGERED(1000),
    APP_TRIGGER_FROM_WEBRTC_SESSION(2000),
    APP_TRIGGER_SIGNALER_DEEPSTREAM_CLIENT(2001),
    APP_TRIGGER_FROM_FMS_SESSION(2002),
    APP_TRIGGER_SYSTEM_LIMITATIONS(2003),
    APP_TRIGGER_FROM_MSC_API_GATEWAY(2004),
    APP_TRIGGER_LIVE_PUBLISH_STOP_VC_ACCEPTED(2005),
    APP_TRIGGER_UNKNOWN(2999)
}
