package com.brinorel.feature.profileimage.upload

import com.brinorel.data.model.UploadContentResponseDto
import l.a.d0.o_2
import l.a.w
import org.openapitools.client.models.ProfilePictureResponseDTO

/**
 * Ignores the content upload result and emits the create response it was built with, so callers
 * get the picture id and data.
 */
class UploadResponseMapper(private val response: ProfilePictureResponseDTO) :
	o_2<UploadContentResponseDto, w<ProfilePictureResponseDTO>> {
	override fun e(it: UploadContentResponseDto): w<ProfilePictureResponseDTO> {
		return w.q(response)
	}
}
