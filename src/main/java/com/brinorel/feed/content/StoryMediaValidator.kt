package com.brinorel.feed.content

import android.util.Size
import com.brinorel.config.RemoteConfigManager
import com.brinorel.media.conversion.MediaFileInspector
import java.io.File

/**
 * Story rules depend on whether cropping is enabled in the remote config.
 */
class StoryMediaValidator(
	private val mediaUtils: MediaFileInspector,
	private val featureConfigHelper: RemoteConfigManager
) : BaseMediaValidator(mediaUtils) {

    override fun isPictureSizeValid(widthMinPx: Float?, heightMinPx: Float?, size: Size): Boolean {
		// While cropping is enabled, every picture passes the size check.
		return featureConfigHelper.isStoryImageCroppingEnabled() || super.isPictureSizeValid(widthMinPx, heightMinPx, size)
	}

    override fun isVideoSizeValid(widthMinPx: Float?, heightMinPx: Float?, durationMinSec: Int?, durationMaxSec: Int?, size: Size): Boolean {
        return if (featureConfigHelper.isStoryImageCroppingEnabled()) {
            // Integer width over float height; a zero height gives an infinite or NaN ratio.
            val aspectRatio = size.width / size.height.toFloat()
			val verticalOrientation: Float = 0.5625F // 9/16
            // Measures the largest 9:16 crop. A 1920x1080 frame (ratio 1.78) becomes 607x1080; a
            // 720x1600 frame becomes 720x1280.
            val autocropSize =
                if (aspectRatio > verticalOrientation) Size((size.height * verticalOrientation).toInt(), size.height) else Size(size.width, (size.width / verticalOrientation).toInt())
            super.isVideoSizeValid(widthMinPx, heightMinPx, durationMinSec, durationMaxSec, autocropSize)
        } else {
            super.isVideoSizeValid(widthMinPx, heightMinPx, durationMinSec, durationMaxSec, size)
        }
    }

    /**
	 * Validates a story file.
	 *
	 * Videos are checked against the premium or free video rules depending on
	 * [isPremiumSubscriber]; pictures against the picture rules.
	 *
	 * @param file               The file to validate.
	 * @param isPremiumSubscriber Whether the premium video rules apply.
	 * @return A [ValidationResult]; [ValidationError.ERROR_UNKNOWN] when the file
	 * is missing or could not be validated.
	 */
	fun validateStoryFile(file: File?, isPremiumSubscriber: Boolean): ValidationResult {
        if (file != null) {
            val storyItemValidation = featureConfigHelper.getStoryItemValidation()
            val validation = if (mediaUtils.hasVideoTrack(file)) {
                if (isPremiumSubscriber) {
                    validateVideo(file, storyItemValidation?.premiumVideoValidation)
                } else {
                    validateVideo(file, storyItemValidation?.freeVideoValidation)
                }
            } else {
                validatePicture(file, storyItemValidation?.pictureValidation)
            }
            // A null from validateVideo or validatePicture is reported as ERROR_UNKNOWN.
            if (validation != null) return validation
        }
        return ValidationResult.Invalid(listOf(ValidationError.ERROR_UNKNOWN))
    }
}
