/*
 * Declares one injection method per settings screen, each taking that screen to fill in its
 * dependencies. The messenger settings fragment reaches it by casting ComponentHolder.component to
 * this interface, so the component held there must implement it or the cast throws
 * ClassCastException.
 */
package com.brinorel.settings.injection

import com.brinorel.settings.SettingsActivity
import com.brinorel.settings.SettingsFragment
import com.brinorel.settings.debug.BaseUrlSettingsFragment
import com.brinorel.settings.debug.FeatureFlagsSettingsFragment
import com.brinorel.settings.debug.SharedLiveSettingsFragment
import com.brinorel.settings.debug.SoloLiveSettingsFragment
import com.brinorel.settings.debug.VideoCallBrokerSettingsFragment
import com.brinorel.settings.debug.WebRtcPingReportFragment
import com.brinorel.settings.debug.WebRtcSettingsFragment
import com.brinorel.settings.debug.pretence.PretenceFeatureFlagFragment
import com.brinorel.settings.golive.GoLiveSettingsFragment
import com.brinorel.settings.golive.actions.ActionRequestsSettingsFragment
import com.brinorel.settings.messenger.MessengerSettingsFragment
import com.brinorel.settings.videocall.VideoCallSettingsFragment

/**
 * A new settings screen that injects this way needs its own method here and an implementation in
 * the component stored in ComponentHolder, since each method takes one concrete screen type.
 */
interface SettingsFragmentInjector {

    fun injectPretenceFeatureFlag(pretenceFeatureFlagFragment: PretenceFeatureFlagFragment)

    fun injectSharedLiveSettings(sharedLiveSettingsFragment: SharedLiveSettingsFragment)

    fun injectSoloLiveSettings(soloLiveSettingsFragment: SoloLiveSettingsFragment)

    fun injectMessengerSettings(messengerSettingsFragment: MessengerSettingsFragment)

    fun injectBaseUrlSettings(baseUrlSettingsFragment: BaseUrlSettingsFragment)

    fun injectSettings(settingsFragment: SettingsFragment)

    fun injectWebRtcSettings(webRtcSettingsFragment: WebRtcSettingsFragment)

    fun injectWebRtcPingReport(webRtcPingReportFragment: WebRtcPingReportFragment)

    fun injectVideoCallBrokerSettings(videoCallBrokerSettingsFragment: VideoCallBrokerSettingsFragment)

    fun injectVideoCallSettings(videoCallSettingsFragment: VideoCallSettingsFragment)

    fun injectActionRequestsSettings(actionRequestsSettingsFragment: ActionRequestsSettingsFragment)

    fun injectGoLiveSettings(goLiveSettingsFragment: GoLiveSettingsFragment)

    fun injectSettingsActivity(settingsActivity: SettingsActivity)

    fun injectFeatureFlagsSettings(featureFlagsSettingsFragment: FeatureFlagsSettingsFragment)
}
