/*
 * Forwards every WebRTC log message to the app logger at debug level, with the WebRTC tag prefixed
 * to the log tag.
 */
package com.brinorel.feature.sharedlive

import com.brinorel.audio.AppLogger
import org.webrtc.Loggable
import org.webrtc.Logging

object WebRtcLogForwarder : Loggable {
    override fun onLogMessage(message: String, severity: Logging.Severity?, tag: String?) {
        AppLogger.logger.debug("WebRtc $tag", message)
    }
}
