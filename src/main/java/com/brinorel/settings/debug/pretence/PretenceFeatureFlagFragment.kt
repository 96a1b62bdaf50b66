package com.brinorel.settings.debug.pretence

import androidx.fragment.app.Fragment
import com.brinorel.config.RemoteConfigManager
import com.brinorel.navigation.MainNavigator
import io.paperdb.Book
import javax.inject.Inject

/** Debug settings: feature flags set on the device over the remote ones. */
class PretenceFeatureFlagFragment : Fragment() {

    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    @Inject
    lateinit var book: Book

    @Inject
    lateinit var mainNavigator: MainNavigator
}
