/*
 * Writes free or exclusive privacy into the shared draft when one of two labels is tapped, then
 * moves to the tag selector. The step is reported as story creation, or as note creation when the
 * draft's media is not a file story.
 */
package com.brinorel.feature.influencery.mystory.preview.typeselector

import android.os.Bundle
import android.view.View
import com.brinorel.App
import com.brinorel.feature.influencery.mystory.preview.ContentCreationStep
import com.brinorel.feature.influencery.mystory.preview.model.PreviewField
import com.brinorel.modelcenter.R
import org.openapitools.client.models.StoryPrivacyEnumDTO

/** The content creation step where the story's type is chosen: free for everyone, or exclusive. */
class ContentCreationTypeSelectorFragment : ContentCreationStep(PreviewField.STORY_CREATION, R.layout.fragment_content_creation_type_selector) {

    override fun inject() = App.getComponent().inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tvFree).setOnClickListener { choose(StoryPrivacyEnumDTO.FREE) }
        view.findViewById<View>(R.id.tvExclusive).setOnClickListener { choose(StoryPrivacyEnumDTO.EXCLUSIVE) }
    }

    /**
     * The update comes before navigation, so the tag step receives the new privacy when the shared
     * state replays the latest draft on subscription.
     */
    private fun choose(privacy: StoryPrivacyEnumDTO) {
        update { this.privacy = privacy }
        next(R.id.contentCreationTagSelectorFragment)
    }
}
