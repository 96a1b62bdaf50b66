/*
 * A debug fragment holding the injected app config and session helpers.
 */
package com.brinorel.settings.debug

import androidx.fragment.app.Fragment
import com.brinorel.session.AppConfigHelper
import com.brinorel.session.SessionPersistenceHelper
import javax.inject.Inject

/** Debug settings: the video call broker. */
class VideoCallBrokerSettingsFragment : Fragment() {

    /**
     * Lateinit; reading it before injection throws.
     */
    @Inject
    lateinit var appConfigHelper: AppConfigHelper

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper
}
