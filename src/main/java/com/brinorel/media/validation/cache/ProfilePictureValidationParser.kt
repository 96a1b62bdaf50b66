/*
 * Reads the profile picture section of media validation, with no post-load defaults, stored under
 * its own book key.
 */
package com.brinorel.media.validation.cache

import com.brinorel.data.model.MediaValidation
import com.brinorel.data.model.ProfilePictureValidation

class ProfilePictureValidationParser : MediaValidationCache<ProfilePictureValidation>(
    bookKey = "profile_picture_validation",
    type = MediaValidationType.PROFILE_PICTURE
) {

    override fun extractValidation(mediaValidation: MediaValidation) =
            mediaValidation.profilePictureValidation
}
