/*
 * Loads the whole profile picture list response from ProfilePictureSource as a Single. It takes no
 * parameters, and the NoParamsSingleUseCase base applies the executor and error mapper.
 */
package com.brinorel.feature.profileimage.upload

import com.brinorel.profilepicture.ProfilePictureSource
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import io.reactivex.Single
import org.openapitools.client.models.ProfilePictureListResponseDTO

class GetProfilePicturesUseCase(
	errorMapper: ErrorMapper,
	executor: UseCaseExecutor,
	private val repository: ProfilePictureSource
) : NoParamsSingleUseCase<ProfilePictureListResponseDTO>(executor, errorMapper) {

	override fun createSingle(): Single<ProfilePictureListResponseDTO> {
		return repository.loadProfilePictures()
	}
}
