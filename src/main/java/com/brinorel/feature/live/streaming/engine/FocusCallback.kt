/*
 * Writes the result of each focus request from the engine to the debug log under the given tag;
 * the rect overload also logs the focused area, with a null rect printed as null.
 */
package com.brinorel.feature.live.streaming.engine

import android.graphics.Rect
import com.brinorel.audio.AppLogger
import net.lanvarel.nanoStream.streamer.util.IFocusCallback

/** Logs the outcome of a tap-to-focus under [tag]. */
class FocusCallback(private val tag: String) : IFocusCallback {
    override fun onSuccess() = AppLogger.logger.debug(tag, "focus set")

    override fun onSuccess(rect: Rect?, isOld: Boolean?) = AppLogger.logger.debug(tag, "focus set on $rect")

    override fun onFailure() = AppLogger.logger.debug(tag, "focus failed")
}
