package com.brinorel.config

import org.openapitools.client.models.ChildTransactionDTO
import org.openapitools.client.models.PartnerDTO
import org.openapitools.client.models.PerformerDTO
import org.openapitools.client.models.ProfilePictureDTO
import org.openapitools.client.models.ProfilePictureVersionDTO
import org.openapitools.client.models.ProfileProfilePictureDTO
import org.openapitools.client.models.ProfileProfilePicturesDTO
import org.openapitools.client.models.StoryItemDTO

/**
 * Replaces a duration of 0 with a duration of 6; any other duration is kept.
 */
fun StoryItemDTO.adjustDuration(): StoryItemDTO {
    return when (duration) {
        // Only exactly 0 is replaced; negative durations pass through unchanged.
        0 -> copy(duration = 6)
        else -> this
    }
}

/**
 * Finds the version that matches the given [mediaKey].
 * If none matches, returns the first one when [fallback] is set, otherwise null.
 */
fun List<ProfilePictureVersionDTO>.findMedia(
    mediaKey: ProfilePictureVersionDTO.MediaKey,
    fallback: Boolean = true
): ProfilePictureVersionDTO? {
    // The fallback applies only when no key matches; an empty list returns null even with fallback
    // set.
    return firstOrNull { it.mediaKey == mediaKey } ?: firstOrNull().takeIf { fallback }
}

/**
 * Finds the picture with the given [mediaKey] in the given list of pictures.
 * If not found, returns the first one.
 */
private fun findPictureByKey(list: List<ProfileProfilePictureDTO>, mediaKey: ProfileProfilePictureDTO.MediaKey): ProfileProfilePictureDTO? {
    // Falling back to the first picture means a non-empty list never yields null, so the erotic
    // list below is read only when glamour is null or empty.
    return list.find { it.mediaKey == mediaKey }
        ?: list.firstOrNull()
}

/**
 * Finds the picture for the given media key ([mediaKey]), looking at the glamour pictures first
 * and at the erotic ones after that.
 */
private fun ProfileProfilePicturesDTO.findProfilePicture(
    mediaKey: ProfileProfilePictureDTO.MediaKey
): ProfileProfilePictureDTO? {
    // Glamour wins even when only its first picture is returned and erotic holds an exact key
    // match.
    return glamour?.let { findPictureByKey(it, mediaKey) }
        ?: erotic?.let { findPictureByKey(it, mediaKey) }
}

/**
 * Returns the pretence name capitalized, with '_' replaced by ' '.
 */
fun ChildTransactionDTO.prettyPretence(): String? {
    // Capitalization runs before the replace, so only the first character is upper-cased;
    // "vip_show" becomes "Vip show".
    return pretenceName?.capitalize()?.replace('_', ' ')
}

/**
 * Returns the url of the big profile picture of this performer.
 */
fun PerformerDTO.profilePictureBig(): String? {
    // Falls back to the first picture of the chosen list, so the url may be of another size than
    // 800x600.
    return profilePictures
        ?.findProfilePicture(ProfileProfilePictureDTO.MediaKey._800_600_JPG)
        ?.url
}

/**
 * Checks if this partner is a Performer.
 *
 * @return TRUE if partner is a performer, otherwise FALSE.
 */
fun PartnerDTO.isPerformer(): Boolean {
    return type == PartnerDTO.Type.PERFORMER
}

/**
 * Returns only the pictures of the provided [category].
 *
 * If there is no picture matching the [category] it returns the whole list.
 */
fun List<ProfilePictureDTO>.prioritizeCategory(
    category: ProfilePictureDTO.Category
): List<ProfilePictureDTO> {
    // Never returns an empty list unless the receiver itself is empty.
    return filter { it.category == category }
        .ifEmpty { this }
}
