package com.brinorel.feature.influencery.mystory.preview.description

import androidx.fragment.app.Fragment
import javax.inject.Inject
import com.brinorel.config.RemoteConfigManager

/** The content creation step where the story's description is written. */
class ContentCreationDescriptionFragment : Fragment() {

    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager
}
