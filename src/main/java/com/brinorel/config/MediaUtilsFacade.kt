/*
 * Each method forwards to a same-package extension function, making its first argument the
 * receiver and passing the rest unchanged; the object holds no state.
 */
package com.brinorel.config

import org.openapitools.client.models.PartnerDTO
import org.openapitools.client.models.PerformerDTO
import org.openapitools.client.models.ProfilePictureDTO
import org.openapitools.client.models.ProfilePictureVersionDTO
import org.openapitools.client.models.StoryItemDTO

/**
 * The media helpers of MediaUtils.kt in the call form their users write: MediaUtils.x(receiver, ...).
 */
object MediaUtils {
    fun adjustDuration(item: StoryItemDTO): StoryItemDTO = item.adjustDuration()

    /**
     * fallback defaults to true when the caller leaves it out, and the result can be null.
     */
    fun findMedia(
        versions: List<ProfilePictureVersionDTO>,
        mediaKey: ProfilePictureVersionDTO.MediaKey,
        fallback: Boolean = true
    ): ProfilePictureVersionDTO? = versions.findMedia(mediaKey, fallback)

    /**
     * The result is nullable, so callers must handle null.
     */
    fun getBigProfilePictureUrl(performer: PerformerDTO): String? = performer.profilePictureBig()

    fun isPerformer(partner: PartnerDTO): Boolean = partner.isPerformer()

    fun prioritizeCategory(
        pictures: List<ProfilePictureDTO>,
        category: ProfilePictureDTO.Category
    ): List<ProfilePictureDTO> = pictures.prioritizeCategory(category)
}
