/*
 * Ignores the content upload result and emits the earlier registration response instead. This lets
 * the upload chain end with that response once the content upload has succeeded.
 */
package com.brinorel.feature.profileimage.upload

import com.brinorel.data.model.UploadContentResponseDto
import io.reactivex.functions.Function
import io.reactivex.Single
import org.openapitools.client.models.ProfilePictureResponseDTO

class UploadResponseMapper(private val response: ProfilePictureResponseDTO) :
	Function<UploadContentResponseDto, Single<ProfilePictureResponseDTO>> {
	override fun apply(it: UploadContentResponseDto): Single<ProfilePictureResponseDTO> {
		return Single.just(response)
	}
}
