package com.brinorel.feature.live.privatetoggle

import com.brinorel.common.view.BaseView
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.feature.live.statustoggle.PrivateSessionItem
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent

/**
 * The view side of the private session toggle shown during a live stream.
 */
interface PrivateToggleView: BaseView {
    /**
     * Captures private state information and refreshes private toggle view
     */
    fun onLiveStatusChanged(liveStatus: LiveEventFuncDto.LiveStatus)

    /**
     * Updates according to the rotation change.
     */
    fun applyRotation(rotation: LiveStreamingEvent.OrientationEvents.OrientationChanged)

    /**
     * Locks the toggle to one session type until refreshToggle restores the other.
     */
    fun setPrivateType(privateType: PrivateSessionItem.PrivateSessionType)

    /**
     * Refreshes private toggle view
     */
    fun refreshToggle()

    /**
     * Sets visibility from the private flag and admin history, then refreshes the toggle.
     */
    fun dispatchRefreshPrivateToggle(isPrivate: Boolean)
}
