/*
 * A debug fragment holding injected user preferences.
 */
package com.brinorel.settings.debug

import androidx.fragment.app.Fragment
import com.brinorel.session.UserPreferences
import javax.inject.Inject

/** Debug settings for WebRTC. */
class WebRtcSettingsFragment : Fragment() {

    @Inject
    lateinit var userPreferences: UserPreferences
}
