/*
 * Sends a media file to the validator for the current picker workflow and turns a failed result
 * into a message for the user. resolveValidationResult chooses story, highlight, conversation or
 * profile-picture checks by workflow, and sets the premium flag for the _PREMIUM variants.
 * buildValidationResults runs the four story and highlight checks together. getErrorMessage probes
 * the file for a video track and hands the result to the video or picture message builder. Each
 * builder reads its limits from the remote config section for the workflow, fills formatted
 * strings with them and appends one line for each error found.
 */
package com.brinorel.feed.content

import com.brinorel.audio.Logger
import com.brinorel.image.ResourceProvider
import com.brinorel.data.model.VideoValidation
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.feed.content.BaseMediaPickerActivity.WorkflowType
import com.brinorel.config.RemoteConfigManager
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.TextFormatter
import java.io.File

class MediaValidator(
	private val conversationMediaValidator: ConversationMediaValidator,
	private val myStoryMediaValidator: StoryMediaValidator,
	private val highlightItemMediaValidator: HighlightMediaValidator,
	private val resourceResolver: ResourceProvider,
	private val featureConfigHelper: RemoteConfigManager,
	private val profilePictureValidator: ProfilePictureValidator,
	private val mediaUtils: MediaFileInspector
) {

    /**
     * Branches are tried in order, and the first match wins. A null workflow matches none of them
     * and falls to the else branch, so it is checked as a free highlight.
     */
    fun resolveValidationResult(
		file: File?,
		workflow: WorkflowType?,
		mediaType2: ConversationItem.MediaType? = null
	): ValidationResult {
        return when {
            // The conversation branches match only when mediaType2 is given. A CONVERSATION or
            // CONVERSATION_PREMIUM workflow without it reaches the else branch and is validated
            // with the free highlight rules.
            mediaType2 != null && workflow == WorkflowType.CONVERSATION -> {
				conversationMediaValidator.validateConversationFile(file, mediaType2, isPremiumSubscriber = false)
            }
            mediaType2 != null && workflow == WorkflowType.CONVERSATION_PREMIUM -> {
				conversationMediaValidator.validateConversationFile(file, mediaType2, isPremiumSubscriber = true)
            }
            workflow == WorkflowType.STORY -> {
				myStoryMediaValidator.validateStoryFile(file, isPremiumSubscriber = false)
            }
            workflow == WorkflowType.STORY_PREMIUM -> {
				myStoryMediaValidator.validateStoryFile(file, isPremiumSubscriber = true)
            }
            workflow == WorkflowType.PROFILE_PICTURE -> {
				profilePictureValidator.validateProfilePicture(file)
            }
            workflow == WorkflowType.HIGHLIGHT -> {
				highlightItemMediaValidator.validateHighlightFile(file, isPremiumSubscriber = false)
            }
            workflow == WorkflowType.HIGHLIGHT_PREMIUM -> {
				highlightItemMediaValidator.validateHighlightFile(file, isPremiumSubscriber = true)
            }

            // Valid if any story or highlight validation passes; otherwise the free story result
            workflow == WorkflowType.UNIVERSAL -> {
				// All four checks always run, even when an earlier one already passed. When none
				// passes, only the free-story Invalid is returned, so highlight and premium errors
				// are not reported to the caller.
				val validationResultFree = myStoryMediaValidator.validateStoryFile(file, isPremiumSubscriber = false)
				val validationResultPremium = myStoryMediaValidator.validateStoryFile(file, isPremiumSubscriber = true)
				val storyHasResult = validationResultFree is ValidationResult.Valid || validationResultPremium is ValidationResult.Valid
				val validationResultHighlightFree = highlightItemMediaValidator.validateHighlightFile(file, isPremiumSubscriber = false)
				val validationResultHighlightPremium = highlightItemMediaValidator.validateHighlightFile(file, isPremiumSubscriber = true)
				val highLightHasResult = validationResultHighlightFree is ValidationResult.Valid || validationResultHighlightPremium is ValidationResult.Valid
				if (storyHasResult || highLightHasResult) {
                    ValidationResult.Valid
                } else {
                    validationResultFree
                }
            }
            else -> {
				highlightItemMediaValidator.validateHighlightFile(file, isPremiumSubscriber = false)
            }
        }
    }

    /**
	 * Builds a [MainView] containing validation results for a given file.
	 *
	 * The file is validated as a story and as a highlight item, each for
	 * free and for premium content.
	 *
	 * @param file The file being validated.
	 * @return A [MainView] with the four validation results.
	 */
	fun buildValidationResults(file: File): MainView {
		// Each check is independent and reads remote config itself. The results go to MainView by
		// position in the order story free, story premium, highlight free, highlight premium.
		val validationResultFree = myStoryMediaValidator.validateStoryFile(file, isPremiumSubscriber = false)
		val validationResultPremium = myStoryMediaValidator.validateStoryFile(file, isPremiumSubscriber = true)
		val validationResultHighlightFree = highlightItemMediaValidator.validateHighlightFile(file, isPremiumSubscriber = false)
		val validationResultHighlightPremium = highlightItemMediaValidator.validateHighlightFile(file, isPremiumSubscriber = true)
    	return MainView(validationResultFree, validationResultPremium, validationResultHighlightFree, validationResultHighlightPremium)
    }

    /**
	 * Builds an error message string for a picture validation failure.
	 *
	 * Combines size-related, memory-related, aspect-ratio-related, and
	 * unknown-type errors into a single string describing what went
	 * wrong with the picture.
	 *
	 * @param validationResult The failed [ValidationResult] for the picture.
	 * @return A formatted error string describing all detected issues.
	 */
	fun getPictureErrorMessage(
			workflow: WorkflowType,
        validationResult: ValidationResult?
    ): String {
        // A null or Valid result is logged at debug level with a stack trace and yields the
        // generic invalid-file-type string, so the caller never gets an empty message for it.
        if (validationResult is ValidationResult.Valid || validationResult == null) {
            Logger.d(RuntimeException("VALID result is not allowed here"))
            return resourceResolver.getString(R.string.validation_error_invalid_file_type)
        }
        val errorMessage = StringBuilder()
		// PROFILE_PICTURE, HIGHLIGHT, HIGHLIGHT_PREMIUM and UNIVERSAL all fall to the else branch
		// and read the highlight section's picture rules. If a section is missing, validation is
		// null and each bound below uses its fallback.
		val validation = when (workflow) {
			WorkflowType.STORY, WorkflowType.STORY_PREMIUM -> featureConfigHelper.getStoryItemValidation()?.pictureValidation
			WorkflowType.CONVERSATION, WorkflowType.CONVERSATION_PREMIUM -> featureConfigHelper.getMessengerMediaValidation()?.pictureValidation
			else -> featureConfigHelper.getHighlightItemValidation()?.pictureValidation
		}
		// Lines are appended in a fixed order (size, memory, aspect ratio, unknown), whatever the
		// order of the errors list. Codes not listed here add nothing: a result whose only error
		// is ERROR_LENGTH returns an empty string.
		if (validationResult is ValidationResult.Invalid) {
			if (validationResult.errors.contains(ValidationError.ERROR_SIZE)) {
				val minWidth = validation?.widthMinPx ?: Integer.MIN_VALUE
				val minHeight = validation?.heightMinPx ?: Integer.MIN_VALUE
				TextFormatter.append(errorMessage, resourceResolver.getFormattedString(R.string.validation_error_invalid_photo_size, minWidth, minHeight))
			}
			if (validationResult.errors.contains(ValidationError.ERROR_MEMORY_SIZE)) {
				val maxSize = validation?.sizeMaxMb ?: Integer.MAX_VALUE
				TextFormatter.append(errorMessage, resourceResolver.getFormattedString(R.string.validation_error_invalid_story_highlight_image_file_size, maxSize))
			}
            if (validationResult.errors.contains(ValidationError.ERROR_ASPECT_RATIO)) {
                TextFormatter.append(errorMessage, resourceResolver.getString(R.string.validation_error_invalid_story_highlight_image_aspect_ratio))
            }
            if (validationResult.errors.contains(ValidationError.ERROR_UNKNOWN)) {
                TextFormatter.append(errorMessage, resourceResolver.getString(R.string.validation_error_invalid_file_type))
            }
        }
        return errorMessage.toString()
    }

    /**
	 * Returns the minimum picture dimensions configured for a workflow
	 * as (minWidthPx, minHeightPx). Only story workflows have them.
	 *
	 * @return Pair(minWidthPx, minHeightPx), or (0, 0) if unavailable.
	 */
	fun getMinPictureSize(workflow: WorkflowType): Pair<Int, Int> {
		// Only the two story workflows read config. Every other workflow gets (0, 0) even when its
		// own section defines minimums.
		val validation = when (workflow) {
			WorkflowType.STORY, WorkflowType.STORY_PREMIUM -> featureConfigHelper.getStoryItemValidation()?.pictureValidation
			else -> null
		}
		val minWidth = validation?.widthMinPx ?: 0
		val minHeight = validation?.heightMinPx ?: 0
		return minWidth to minHeight
	}

    /**
     * The builder is chosen by inspecting the file itself, not the result. The same result would
     * get picture wording if the file has no video track.
     */
    fun getErrorMessage(file: File, workflow: WorkflowType, validationResult: ValidationResult): String {
		return if (mediaUtils.hasVideoTrack(file)) {
			getVideoErrorMessage(workflow, validationResult)
		} else {
			getPictureErrorMessage(workflow, validationResult)
		}
	}

    /**
	 * Returns the maximum video duration for the given [workflow], or
	 * [Long.MAX_VALUE] when no limit is configured.
	 *
	 * For conversations a configured value of -1 means no limit; otherwise
	 * one less than the configured value is returned.
	 */
	fun getMaxVideoDuration(workflow: WorkflowType): Long {
		// Story and highlight limits are returned exactly as configured, with Long.MAX_VALUE when
		// the section or field is absent.
		return when (workflow) {
			WorkflowType.STORY, WorkflowType.STORY_PREMIUM ->
				featureConfigHelper.getStoryItemValidation()?.videoMaxDuration ?: Long.MAX_VALUE

			WorkflowType.CONVERSATION, WorkflowType.CONVERSATION_PREMIUM -> {
				// A missing conversation config is treated as -1, meaning no limit.
				val videoMaxDuration = featureConfigHelper.getMessengerMediaValidation()?.videoMaxDuration ?: -1L
				if (videoMaxDuration == -1L) {
					Long.MAX_VALUE
				} else {
					// A configured limit of 60 is returned as 59. Any value other than -1,
					// including 0, is reduced by one.
					videoMaxDuration - 1L
				}
			}
			else ->
				featureConfigHelper.getHighlightItemValidation()?.videoMaxDuration ?: Long.MAX_VALUE
		}
	}


	/**
	 * Besides returning the rules, this appends a free or premium heading to errorMessage as a
	 * side effect. Every workflow not named here, such as PROFILE_PICTURE and UNIVERSAL, falls to
	 * the else branch and gets the premium heading and the highlight premium rules.
	 */
	private fun getVideoValidation(
		workflow: WorkflowType,
		errorMessage: StringBuilder
	): VideoValidation? {
		return when (workflow) {
			WorkflowType.STORY -> {
				TextFormatter.append(errorMessage, resourceResolver.getString(R.string.validation_error_for_free_content))
				featureConfigHelper.getStoryItemValidation()?.freeVideoValidation
			}
			WorkflowType.STORY_PREMIUM -> {
				TextFormatter.append(errorMessage,resourceResolver.getString(R.string.validation_error_for_premium_content))
				featureConfigHelper.getStoryItemValidation()?.premiumVideoValidation
			}
			WorkflowType.CONVERSATION -> {
				TextFormatter.append(errorMessage,resourceResolver.getString(R.string.validation_error_for_free_content))
				featureConfigHelper.getMessengerMediaValidation()?.freeVideoValidation
			}
			WorkflowType.CONVERSATION_PREMIUM -> {
				TextFormatter.append(errorMessage,resourceResolver.getString(R.string.validation_error_for_premium_content))
				featureConfigHelper.getMessengerMediaValidation()?.premiumVideoValidation
			}
			WorkflowType.HIGHLIGHT -> {
				TextFormatter.append(errorMessage,resourceResolver.getString(R.string.validation_error_for_free_content))
				featureConfigHelper.getHighlightItemValidation()?.freeVideoValidation
			}
			else -> {
				TextFormatter.append(errorMessage,resourceResolver.getString(R.string.validation_error_for_premium_content))
				featureConfigHelper.getHighlightItemValidation()?.premiumVideoValidation
			}
		}
	}

    /**
	 * Builds an error message string for a video validation failure.
	 *
	 * Combines duration-related, size-related, aspect-ratio-related,
	 * memory-size-related, and unknown-type errors into a single string
	 * describing what went wrong with the video.
	 *
	 * @param validationResult The failed [ValidationResult] for the video.
	 * @return A formatted error string describing all detected issues.
	 */
	fun getVideoErrorMessage(
		workflow: WorkflowType,
        validationResult: ValidationResult?
    ): String {
        val errorMessage = StringBuilder()

		if (validationResult is ValidationResult.Valid || validationResult == null) {
			Logger.d(RuntimeException("VALID result is not allowed here"))
			return resourceResolver.getString(R.string.validation_error_invalid_file_type)
		}

		// This runs after the Valid/null check, so the heading is written only for a real failure
		// and always comes first. If no error code below matches, the message holds the heading
		// alone.
		val validation = getVideoValidation(workflow, errorMessage)
		if (validationResult is ValidationResult.Invalid) {
			// The video order is length, size, aspect ratio, memory, unknown, which differs from
			// the picture order. For example, Invalid([ERROR_MEMORY_SIZE, ERROR_LENGTH]) yields
			// the heading, then the duration line, then the file-size line.
			if (validationResult.errors.contains(ValidationError.ERROR_LENGTH)) {
				val minDuration = validation?.durationMinSec ?: Integer.MIN_VALUE
				val maxDuration = validation?.durationMaxSec ?: Integer.MAX_VALUE
				TextFormatter.append(errorMessage, resourceResolver.getFormattedString(R.string.validation_error_invalid_video_duration, minDuration, maxDuration))
			}
			if (validationResult.errors.contains(ValidationError.ERROR_SIZE)) {
				val minWidth = validation?.widthMinPx ?: Integer.MIN_VALUE
				// Only the minimum width is passed to the size string. The height minimum is not
				// formatted into the message.
				TextFormatter.append(errorMessage, resourceResolver.getFormattedString(R.string.validation_error_invalid_video_size, minWidth))
			}
			if (validationResult.errors.contains(ValidationError.ERROR_ASPECT_RATIO)) {
				TextFormatter.append(errorMessage, resourceResolver.getString(R.string.validation_error_invalid_story_highlight_video_aspect_ratio))
			}
			if (validationResult.errors.contains(ValidationError.ERROR_MEMORY_SIZE)) {
				val maxSize = validation?.sizeMaxMb ?: Integer.MAX_VALUE
				TextFormatter.append(errorMessage, resourceResolver.getFormattedString(R.string.validation_error_invalid_story_highlight_video_file_size, maxSize))
			}
			if (validationResult.errors.contains(ValidationError.ERROR_UNKNOWN)) {
				TextFormatter.append(errorMessage, resourceResolver.getString(R.string.validation_error_invalid_file_type))
			}
        }
        return errorMessage.toString()
    }
}
