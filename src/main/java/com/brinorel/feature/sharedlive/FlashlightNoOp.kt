/*
 * Logs camera flashlight availability changes at debug level and otherwise ignores them.
 */
package com.brinorel.feature.sharedlive

import com.brinorel.audio.AppLogger
import org.webrtc.FlashlightCallback

object FlashlightNoOp : FlashlightCallback {
    override fun onFlashAvailable(available: Boolean) {
        AppLogger.logger.debug("SharedLiveService", "Flashlight available: $available")
    }
}
