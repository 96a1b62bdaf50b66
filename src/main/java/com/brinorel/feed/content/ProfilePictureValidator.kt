/*
 * Checks a profile picture against the picture rules in the profile-picture section of remote
 * config, using the inherited validatePicture. A missing section passes null rules.
 */
package com.brinorel.feed.content

import com.brinorel.config.RemoteConfigManager
import com.brinorel.media.conversion.MediaFileInspector
import java.io.File

class ProfilePictureValidator(
	mediaUtils: MediaFileInspector,
	private val featureConfigHelper: RemoteConfigManager
) : BaseMediaValidator(mediaUtils) {

    fun validateProfilePicture(file: File?): ValidationResult {
        val profilePictureValidation = featureConfigHelper.getProfilePictureValidation()
        return validatePicture(file, profilePictureValidation?.pictureValidation)
    }
}
