package com.brinorel.feature.influencery.mystory.preview.priceselector

import androidx.fragment.app.Fragment
import javax.inject.Inject
import com.brinorel.session.SessionPersistenceHelper

/** The content creation step where the story's price is chosen. */
class ContentCreationPriceSelectorFragment : Fragment() {

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper
}
