/*
 * Converts one crop selection into the server's crop DTO. The aspect ratio picks the crop name,
 * every ratio gets the ORIGINAL source, and the crop edges become two corner points in percent.
 */
package com.brinorel.feature.profileimage.crop

import com.brinorel.feature.crop.model.CropParams
import com.brinorel.ui.AspectRatio2
import org.openapitools.client.models.ProfilePictureCropAreaDTO
import org.openapitools.client.models.ProfilePictureCropCoordinatesDTO
import org.openapitools.client.models.ProfilePictureCropDTO

class CropDtoMapper {

	/**
	 * Edge values are multiplied by 100. For example, left 0.25 and top 0.1 give a first point of
	 * 25 and 10 percent, and the second point is built the same way from right and bottom.
	 */
	fun toCropDto(crop: CropParams): ProfilePictureCropDTO {
		return ProfilePictureCropDTO(
			when (crop.aspectRatio) {
				AspectRatio2.VP_16_9 -> ProfilePictureCropDTO.Name._16_9
				AspectRatio2.VP_9_16 -> ProfilePictureCropDTO.Name.PORTRAIT
				AspectRatio2.VP_4_3 -> ProfilePictureCropDTO.Name._4_3
			},
			when (crop.aspectRatio) {
				AspectRatio2.VP_16_9 -> ProfilePictureCropDTO.Source.ORIGINAL
				AspectRatio2.VP_9_16 -> ProfilePictureCropDTO.Source.ORIGINAL
				AspectRatio2.VP_4_3 -> ProfilePictureCropDTO.Source.ORIGINAL
			},
			ProfilePictureCropAreaDTO(
				ProfilePictureCropCoordinatesDTO(
					ProfilePictureCropCoordinatesDTO.Unit.PERCENT,
					crop.left * 100.0, crop.top * 100.0
				),
				ProfilePictureCropCoordinatesDTO(
					ProfilePictureCropCoordinatesDTO.Unit.PERCENT,
					crop.right * 100.0, crop.bottom * 100.0
				)
			)
		)
	}

}
