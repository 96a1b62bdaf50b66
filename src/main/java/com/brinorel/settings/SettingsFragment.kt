/*
 * Shows the settings menu as a list of navigation items, and each item opens its sub-screen
 * through a navigation-graph action. The messenger, video call and go live entries are always
 * wired. The debug entries (base URL, video call broker, feature flags, shared live, solo live,
 * WebRTC and WebRTC ping report) are shown and wired only when AppVersionInfo.isLoggingEnabled()
 * is true. Once the presenter knows each feature's status, it enables or disables the messenger
 * and video call entries through the SettingsView methods.
 */
package com.brinorel.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.brinorel.audio.AppVersionInfo
import com.brinorel.audio.ComponentHolder
import com.brinorel.common.base.BaseFragment
import com.brinorel.settings.injection.SettingsFragmentInjector
import com.brinorel.ui.helpers.setEnabledState
import com.brinorel.ui.helpers.show
import com.brinorel.ui.view.navigation.NavigationItem

class SettingsFragment : BaseFragment<SettingsContract.Presenter>(), SettingsView {
    /**
     * Fills this fragment's injected fields through the settings injector; if the shared component
     * does not implement SettingsFragmentInjector, the cast throws.
     */
    override fun injectDependencies() {
        (ComponentHolder.getComponent() as SettingsFragmentInjector).injectSettings(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached here because the view already exists; requireView throws if there
        // is no view yet.
        requireView().findViewById<NavigationItem>(R.id.niMessenger).setOnClickListener {
            findNavController().navigate(R.id.action_settingsFragment_to_messengerSettingsFragment)
        }

        requireView().findViewById<NavigationItem>(R.id.niVideoCall).setOnClickListener {
            findNavController().navigate(R.id.action_settingsFragment_to_videoCallSettingsFragment)
        }

        requireView().findViewById<NavigationItem>(R.id.niGoLive).setOnClickListener {
            findNavController().navigate(R.id.action_settingsFragment_to_goLiveSettingsFragment)
        }

        // When logging is disabled, these items are neither shown here nor given click listeners.
        if (AppVersionInfo.isLoggingEnabled()) {
            requireView().findViewById<NavigationItem>(R.id.niDebugBaseUrl).show()
            requireView().findViewById<NavigationItem>(R.id.niDebugBaseUrl).setOnClickListener {
                findNavController().navigate(R.id.action_settingsFragment_to_messengerBaseUrlFragment)
            }

            requireView().findViewById<NavigationItem>(R.id.niDebugVideoCallBroker).show()
            requireView().findViewById<NavigationItem>(R.id.niDebugVideoCallBroker).setOnClickListener {
                findNavController().navigate(R.id.action_settingsFragment_to_videoCallBrokerSettingsFragment)
            }

            requireView().findViewById<NavigationItem>(R.id.niFeatureFlags).show()
            requireView().findViewById<NavigationItem>(R.id.niFeatureFlags).setOnClickListener {
                findNavController().navigate(R.id.action_settingsFragment_to_featureFlagsFragment)
            }

            requireView().findViewById<NavigationItem>(R.id.niDebugSharedLiveSettings).show()
            requireView().findViewById<NavigationItem>(R.id.niDebugSharedLiveSettings).setOnClickListener {
                findNavController().navigate(R.id.action_settingsFragment_to_sharedLiveSettingsFragment)
            }

            requireView().findViewById<NavigationItem>(R.id.niDebugSoloLiveSettings).show()
            requireView().findViewById<NavigationItem>(R.id.niDebugSoloLiveSettings).setOnClickListener {
                findNavController().navigate(R.id.action_settingsFragment_to_soloLiveSettingsFragment)
            }

            requireView().findViewById<NavigationItem>(R.id.niDebugWebRtcSettings).show()
            requireView().findViewById<NavigationItem>(R.id.niDebugWebRtcSettings).setOnClickListener {
                findNavController().navigate(R.id.action_settingsFragment_to_webRtcSettingsFragment)
            }

            requireView().findViewById<NavigationItem>(R.id.niDebugWebRtcPingReportSettings).show()
            requireView().findViewById<NavigationItem>(R.id.niDebugWebRtcPingReportSettings).setOnClickListener {
                findNavController().navigate(R.id.action_settingsFragment_to_webRtcPingReportFragment)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_settings, container, false)

    /**
     * Uses requireView, so it may be called only while the fragment's view exists; otherwise it
     * throws.
     */
    override fun setVideoCallEnabled(enabled: Boolean) {
        requireView().findViewById<NavigationItem>(R.id.niVideoCall).setEnabledState(enabled)
    }

    override fun setMessengerEnabled(enabled: Boolean) {
        requireView().findViewById<NavigationItem>(R.id.niMessenger).setEnabledState(enabled)
    }
}
