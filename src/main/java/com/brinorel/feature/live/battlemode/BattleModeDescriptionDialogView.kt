/*
 * Lets the presenter push orientation changes so the dialog can re-pad its layout.
 */
package com.brinorel.feature.live.battlemode

import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.common.view.BaseView

interface BattleModeDescriptionDialogView : BaseView {
    fun applyRotation(rotation: LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged)
}
