/*
 * Reads story item limits and fills missing free and premium video rules with the general video
 * rule.
 */
package com.brinorel.media.validation.cache

import com.brinorel.data.model.MediaValidation
import com.brinorel.data.model.StoryItemValidation

class StoryMediaValidationParser : MediaValidationCache<StoryItemValidation>(
    bookKey = "story_item_validation",
    type = MediaValidationType.STORY
) {

    override fun extractValidation(mediaValidation: MediaValidation) =
            mediaValidation.storyItemValidation

    override fun onValidationLoaded(validation: StoryItemValidation) {
        // Shares the videoValidation object rather than copying it, so the filled rules and it
        // stay the same instance.
        if (validation.freeVideoValidation == null) {
            validation.freeVideoValidation = validation.videoValidation
        }

        if (validation.premiumVideoValidation == null) {
            validation.premiumVideoValidation = validation.videoValidation
        }
    }
}
