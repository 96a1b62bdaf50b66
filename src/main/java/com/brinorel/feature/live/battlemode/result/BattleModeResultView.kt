/*
 * Lets the result-dialog presenter push countdown values, close the dialog, and pass on
 * orientation changes.
 */
package com.brinorel.feature.live.battlemode.result

import com.brinorel.common.view.BaseView
import com.brinorel.feature.live.streaming.LiveStreamingConnector

interface BattleModeResultView : BaseView {
    fun showCountdown(value: Int)
    fun close()
    fun onOrientationChanged(orientationChanged: LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged)

}
