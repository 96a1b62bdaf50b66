/*
 * Reads messenger media limits and fills missing free and premium video rules with the general
 * video rule.
 */
package com.brinorel.media.validation.cache

import com.brinorel.data.model.MediaValidation
import com.brinorel.data.model.MessengerMediaValidation

class MessengerMediaValidationParser : MediaValidationCache<MessengerMediaValidation>(
    bookKey = "messenger_media_validation",
    type = MediaValidationType.MESSENGER_MEDIA
) {

    override fun extractValidation(mediaValidation: MediaValidation) =
            mediaValidation.messengerMediaValidation

    override fun onValidationLoaded(validation: MessengerMediaValidation) {
        // Assigned by reference, not copied, so a filled rule and videoValidation are the same
        // object.
        if (validation.freeVideoValidation == null) {
            validation.freeVideoValidation = validation.videoValidation
        }

        if (validation.premiumVideoValidation == null) {
            validation.premiumVideoValidation = validation.videoValidation
        }
    }
}
