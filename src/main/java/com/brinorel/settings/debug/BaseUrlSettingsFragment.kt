/*
 * A debug settings fragment holding injected session storage, user preferences, navigation, base
 * URL and app config helpers.
 */
package com.brinorel.settings.debug

import androidx.fragment.app.Fragment
import com.brinorel.n.network.BaseUrlProvider
import com.brinorel.navigation.MainNavigator
import com.brinorel.session.AppConfigHelper
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.session.UserPreferences
import javax.inject.Inject

/** Debug settings: the server the app talks to. */
class BaseUrlSettingsFragment : Fragment() {

    /**
     * Each field is lateinit: reading it before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var mainNavigator: MainNavigator

    @Inject
    lateinit var baseUrlProvider: BaseUrlProvider

    @Inject
    lateinit var appConfigHelper: AppConfigHelper
}
