/*
 * Reads highlight limits and derives missing free and premium video rules from the general one.
 */
package com.brinorel.media.validation.cache

import com.brinorel.data.model.HighlightItemValidation
import com.brinorel.data.model.MediaValidation

class HighlightMediaValidationParser : MediaValidationCache<HighlightItemValidation>(
    bookKey = "highlight_item_validation",
    type = MediaValidationType.HIGHLIGHT
) {

    /**
     * Optional overrides, used only when filling a missing rule. They must be set before loading,
     * since the base class keeps the loaded result.
     */
    private var freeDurationMaxSec: Long? = null

    private var premiumDurationMinSec: Long? = null

    override fun extractValidation(mediaValidation: MediaValidation): HighlightItemValidation? =
        mediaValidation.highlightItemValidation

    override fun onValidationLoaded(validation: HighlightItemValidation) {
        if (validation.freeVideoValidation == null) {
            // Copied so the override touches only the derived rule. With a general max of 60 and
            // an override of 15, the free rule gets 15 and videoValidation keeps 60.
            validation.freeVideoValidation = validation.videoValidation?.copy()
            freeDurationMaxSec?.let { validation.freeVideoValidation?.durationMaxSec = it }
        }

        if (validation.premiumVideoValidation == null) {
            validation.premiumVideoValidation = validation.videoValidation?.copy()
            premiumDurationMinSec?.let { validation.premiumVideoValidation?.durationMinSec = it }
        }
    }

    fun setFreeDurationMaxSec(durationMaxSec: Long?) {
        freeDurationMaxSec = durationMaxSec
    }

    fun setPremiumDurationMinSec(durationMinSec: Long?) {
        premiumDurationMinSec = durationMinSec
    }
}
