package com.brinorel.feed.content

import android.util.Size
import com.brinorel.data.model.PictureValidation
import com.brinorel.data.model.VideoValidation
import com.brinorel.media.conversion.MediaFileInspector
import java.io.File

/**
 * Checks a picked picture or video against the limits that the remote config gives for its use
 * (dimensions, file size, duration, aspect ratio). A picture with no limits passes; a missing or
 * unreadable picture is an unknown error. A video check with no file or no limits gives null, which
 * the validators report as an unknown error.
 */
open class BaseMediaValidator(private val mediaFileInspector: MediaFileInspector) {

    open fun isPictureSizeValid(widthMinPx: Float?, heightMinPx: Float?, size: Size): Boolean =
        (widthMinPx == null || size.width >= widthMinPx) && (heightMinPx == null || size.height >= heightMinPx)

    /** The frame's dimensions; the duration limits are there for validators that crop first. */
    open fun isVideoSizeValid(
        widthMinPx: Float?,
        heightMinPx: Float?,
        durationMinSec: Int?,
        durationMaxSec: Int?,
        size: Size
    ): Boolean = isPictureSizeValid(widthMinPx, heightMinPx, size)

    fun validatePicture(file: File?, validation: PictureValidation?): ValidationResult {
        val unknown = ValidationResult.Invalid(listOf(ValidationError.ERROR_UNKNOWN))
        if (file == null) return unknown
        if (validation == null) return ValidationResult.Valid
        val size = mediaFileInspector.getImageSize(file) ?: return unknown
        val errors = mutableListOf<ValidationError>()
        if (!isPictureSizeValid(validation.widthMinPx?.toFloat(), validation.heightMinPx?.toFloat(), size)) {
            errors.add(ValidationError.ERROR_SIZE)
        }
        if (validation.sizeMaxMb != null && mediaFileInspector.getFileSizeMb(file) > validation.sizeMaxMb) {
            errors.add(ValidationError.ERROR_MEMORY_SIZE)
        }
        return if (errors.isEmpty()) ValidationResult.Valid else ValidationResult.Invalid(errors)
    }

    fun validateVideo(file: File?, validation: VideoValidation?): ValidationResult? {
        if (file == null || validation == null) return null
        val size = mediaFileInspector.getVideoSizeFromFile(file)
        val duration = mediaFileInspector.getVideoDurationSeconds(file)
        val durationMin = validation.durationMinSec?.toInt()
        val durationMax = validation.durationMaxSec?.toInt()
        val errors = mutableListOf<ValidationError>()
        if (!isVideoSizeValid(validation.widthMinPx?.toFloat(), null, durationMin, durationMax, size)) {
            errors.add(ValidationError.ERROR_SIZE)
        }
        if ((durationMin != null && duration < durationMin) || (durationMax != null && duration > durationMax)) {
            errors.add(ValidationError.ERROR_LENGTH)
        }
        if (size.height > 0) {
            val aspectRatio = size.width / size.height.toFloat()
            if ((validation.aspectRatioMin != null && aspectRatio < validation.aspectRatioMin) ||
                (validation.aspectRatioMax != null && aspectRatio > validation.aspectRatioMax)
            ) {
                errors.add(ValidationError.ERROR_ASPECT_RATIO)
            }
        }
        if (validation.sizeMaxMb != null && mediaFileInspector.getFileSizeMb(file) > validation.sizeMaxMb) {
            errors.add(ValidationError.ERROR_MEMORY_SIZE)
        }
        return if (errors.isEmpty()) ValidationResult.Valid else ValidationResult.Invalid(errors)
    }
}
