/*
 * Runs the check that fits a conversation file's media type against the remote messenger rules.
 * Pictures and videos go through the base validator's checks; audio goes through its own size and
 * length check. Whatever those checks cannot answer ends as a single unknown error: a missing
 * file, or a video with no rules.
 */
package com.brinorel.feed.content

import com.brinorel.config.RemoteConfigManager
import com.brinorel.feature.conversation.item.MessageItem.MediaType
import com.brinorel.media.conversion.MediaFileInspector
import java.io.File

/**
 * Checks a file sent in a conversation against the remote messenger rules for its media type.
 */
class ConversationMediaValidator(
    private val mediaUtils: MediaFileInspector,
    private val featureConfigHelper: RemoteConfigManager
) : BaseMediaValidator(mediaUtils) {

    fun validateConversationFile(file: File?, mediaType: MediaType, isPremiumSubscriber: Boolean): ValidationResult {
        if (file != null) {
            val validation = featureConfigHelper.getMessengerMediaValidation()
            val result = when (mediaType) {
                MediaType.IMAGE -> validatePicture(file, validation?.pictureValidation)
                // Premium subscribers' videos are held to the premium rules and all others to the
                // free ones; when the chosen rules are absent, validateVideo gives null.
                MediaType.VIDEO -> validateVideo(
                    file,
                    if (isPremiumSubscriber) validation?.premiumVideoValidation else validation?.freeVideoValidation
                )
                MediaType.AUDIO -> validateAudio(file, validation?.audioValidation?.sizeMaxMb, validation?.audioValidation?.durationMaxSec)
            }
            // Only the video branch can give null here, and that null falls through to the unknown
            // error below.
            if (result != null) return result
        }
        return ValidationResult.Invalid(listOf(ValidationError.ERROR_UNKNOWN))
    }

    private fun validateAudio(file: File, sizeMaxMb: Int?, durationMaxSec: Int?): ValidationResult {
        val errors = mutableListOf<ValidationError>()
        if (sizeMaxMb != null && mediaUtils.getFileSizeMb(file) > sizeMaxMb) errors.add(ValidationError.ERROR_MEMORY_SIZE)
        // Audio length is read with the video duration reader. Each missing limit skips its own
        // check, so audio with no rules at all is valid.
        if (durationMaxSec != null && mediaUtils.getVideoDurationSeconds(file) > durationMaxSec) errors.add(ValidationError.ERROR_LENGTH)
        return if (errors.isEmpty()) ValidationResult.Valid else ValidationResult.Invalid(errors)
    }
}
