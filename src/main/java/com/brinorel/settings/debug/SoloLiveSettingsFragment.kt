package com.brinorel.settings.debug

import androidx.fragment.app.Fragment
import com.brinorel.session.SessionPersistenceHelper
import javax.inject.Inject

/** Debug settings for the performer's own live show. */
class SoloLiveSettingsFragment : Fragment() {

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper
}
