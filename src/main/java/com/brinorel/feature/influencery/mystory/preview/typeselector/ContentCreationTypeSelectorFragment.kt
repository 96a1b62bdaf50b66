package com.brinorel.feature.influencery.mystory.preview.typeselector

import androidx.fragment.app.Fragment

/** The content creation step where the story's type is chosen. */
class ContentCreationTypeSelectorFragment : Fragment()
