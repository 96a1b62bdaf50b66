package com.brinorel.feature.live.statustoggle

import com.brinorel.common.view.BaseView
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.feature.live.streaming.LiveStreamingConnector

/**
 * View side of the live status toggle, driven by the presenter's status and stream events.
 */
interface LiveStatusToggleView : BaseView {

    /**
     * Updates the displayed live status and selects the corresponding toggle.
     *
     * @param status the new live status to display
     */
    fun showStatus(status: LiveStatus)

    /**
     * Updates the UI to reflect the current live stream rotation/orientation.
     *
     * @param event the orientation event containing the rotation information
     */
    fun showRotation(event: LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged)

    /**
     * Enables or disables the chat UI based on whether a stream is currently running.
     *
     * @param isStreamRunning true to enable chat, false to disable it
     */
    fun setChatEnabled(isStreamRunning: Boolean)
}
