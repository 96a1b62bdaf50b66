package com.brinorel.feed.content

import com.brinorel.config.RemoteConfigManager
import com.brinorel.media.conversion.MediaFileInspector
import java.io.File

/**
 * Checks a highlight item (post) against the remote highlight rules.
 */
class HighlightMediaValidator(
    private val mediaUtils: MediaFileInspector,
    private val featureConfigHelper: RemoteConfigManager
) : BaseMediaValidator(mediaUtils) {

    /**
     * Videos are checked against the premium or free video rules depending on
     * [isPremiumSubscriber], pictures against the picture rules; a missing file, or one that could
     * not be read, is [ValidationError.ERROR_UNKNOWN].
     */
    fun validateHighlightFile(file: File?, isPremiumSubscriber: Boolean): ValidationResult {
        if (file != null) {
            val validation = featureConfigHelper.getHighlightItemValidation()
            val result = if (mediaUtils.hasVideoTrack(file)) {
                validateVideo(file, if (isPremiumSubscriber) validation?.premiumVideoValidation else validation?.freeVideoValidation)
            } else {
                validatePicture(file, validation?.pictureValidation)
            }
            if (result != null) return result
        }
        return ValidationResult.Invalid(listOf(ValidationError.ERROR_UNKNOWN))
    }
}
