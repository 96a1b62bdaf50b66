/*
 * Builds the rejected-picture view model from a picture list response by taking the first REJECTED
 * entry and looking up one rendition per aspect ratio. A ratio whose version or content URI is
 * missing is dropped, so the image list holds zero to three entries.
 */
package com.brinorel.feature.profile.edit.rejected.crop

import com.brinorel.config.MediaUtils
import org.openapitools.client.models.ProfilePictureDTO
import org.openapitools.client.models.ProfilePictureListResponseDTO
import org.openapitools.client.models.ProfilePictureVersionDTO

class RejectedPictureMapper {

    /**
     * Returns null when the response, its data list or any rejected entry is missing; a null id or
     * reason becomes an empty string, and only the first status reason is kept.
     */
    fun mapRejectedPictures(dto: ProfilePictureListResponseDTO?): RejectedProfilePicturesVM? {
        return dto?.data
            ?.find { it.status == ProfilePictureDTO.Status.REJECTED }
            ?.let { rejectedResponse ->
                RejectedProfilePicturesVM(
                    id = rejectedResponse.id.orEmpty(),
                    images = listOfNotNull(
                        rejectedResponse.toImageItem(AspectRatioOption.AspectRatio.RATIO_16_9),
                        rejectedResponse.toImageItem(AspectRatioOption.AspectRatio.RATIO_4_3),
                        rejectedResponse.toImageItem(AspectRatioOption.AspectRatio.RATIO_9_16),
                    ),
                    reason = rejectedResponse.statusReasons?.firstOrNull().orEmpty()
                )
            }
    }

    private fun ProfilePictureDTO.toImageItem(aspectRatio: AspectRatioOption.AspectRatio): ImageVM? {
        // Each ratio maps to one fixed rendition key, for example RATIO_4_3 to the 800x600 JPEG.
        val key = when (aspectRatio) {
            AspectRatioOption.AspectRatio.RATIO_16_9 -> ProfilePictureVersionDTO.MediaKey._1600_900_JPG
            AspectRatioOption.AspectRatio.RATIO_4_3 -> ProfilePictureVersionDTO.MediaKey._800_600_JPG
            AspectRatioOption.AspectRatio.RATIO_9_16 -> ProfilePictureVersionDTO.MediaKey._900_1600_JPG
        }
        return versions?.let { MediaUtils.findMedia(it, key, false) }
            ?.contentUri
            ?.let { url -> ImageVM(url = url, aspectRatio = aspectRatio) }
    }
}
