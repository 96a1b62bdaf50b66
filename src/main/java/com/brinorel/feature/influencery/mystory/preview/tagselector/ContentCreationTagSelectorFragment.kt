package com.brinorel.feature.influencery.mystory.preview.tagselector

import androidx.fragment.app.Fragment

/** The content creation step where the story's tags are chosen. */
class ContentCreationTagSelectorFragment : Fragment()
