package com.brinorel.settings

import com.brinorel.common.mvp.LoadingView

/**
 * An interface representing a SettingsView in the MVP pattern.
 */
interface SettingsView: LoadingView {
    /**
     * Sets the enabled or disabled state of the video call settings option.
     *
     * @param enabled Indicates whether the video call settings should be enabled.
     */
    fun setVideoCallEnabled(enabled: Boolean)

    /**
     * Sets the enabled or disabled state of the messenger settings option.
     *
     * @param enabled Indicates whether the messenger settings should be enabled.
     */
    fun setMessengerEnabled(enabled: Boolean)
}
