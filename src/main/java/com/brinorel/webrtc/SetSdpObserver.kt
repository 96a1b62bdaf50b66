package com.brinorel.webrtc

import com.brinorel.audio.AppLogger
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * Observer of a session description being set on a peer connection; callers override what they wait for,
 * the rest is logged under [tag].
 */
open class SetSdpObserver(private val tag: String) : SdpObserver {
    override fun onCreateSuccess(sessionDescription: SessionDescription?) {
        AppLogger.logger.debug(tag, "onCreateSuccess")
    }

    override fun onSetSuccess() {
        AppLogger.logger.debug(tag, "onSetSuccess")
    }

    override fun onCreateFailure(error: String?) {
        AppLogger.logger.error(tag, RuntimeException("onCreateFailure: $error"))
    }

    override fun onSetFailure(error: String?) {
        AppLogger.logger.error(tag, RuntimeException("onSetFailure: $error"))
    }
}
