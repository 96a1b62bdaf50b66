/*
 * Uploads a profile picture in two requests. It first registers the picture with its crops to get
 * an id and an upload url, then sends the file content to that url. In between, it caches a
 * placeholder picture and publishes STARTED. A failed content upload publishes ERROR and removes
 * the cached placeholder, while success publishes COMPLETE. The Single emits the registration
 * response.
 */
package com.brinorel.feature.profileimage.upload

import com.brinorel.work.media.MediaItemFactory
import com.brinorel.common.repository.mystory.MyStoryRepository
import com.brinorel.profilepicture.ProfilePictureSource
import com.brinorel.work.media.MediaItemMapper
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.model.ProfilePictureUploadData
import com.brinorel.feature.profileimage.crop.CropDtoMapper
import com.brinorel.feature.profileimage.crop.ProfilePictureMapper
import com.brinorel.feature.profileimage.upload.params.UploadParams
import io.reactivex.Single
import org.openapitools.client.models.CreateProfilePictureDTO
import org.openapitools.client.models.CreateProfilePictureRequestDTO
import org.openapitools.client.models.MyStoryItemRequestDTO
import org.openapitools.client.models.ProfilePictureResponseDTO

class UploadProfilePictureUseCase(
	errorMapper: ErrorMapper,
	executor: UseCaseExecutor,
	private val repository: ProfilePictureSource,
	private val myStoryRepository: MyStoryRepository,
	private val mediaItemMapper: MediaItemMapper,
	private val cropMapper: CropDtoMapper,
	private val profileImageItemMapper: ProfilePictureMapper
) : SingleUseCase<UploadParams, ProfilePictureResponseDTO>(executor, errorMapper) {

	override fun createSingle(params: UploadParams): Single<ProfilePictureResponseDTO> {
		// Each crop in params becomes one crop DTO, kept in the same order, all under the GLAMOUR
		// category.
		val dto = CreateProfilePictureRequestDTO(CreateProfilePictureDTO(
			CreateProfilePictureDTO.Category.GLAMOUR,
			params.cropParams.map { cropMapper.toCropDto(it) }
		))

		return repository.uploadProfilePicture(dto).flatMap { response ->
			val newItem = profileImageItemMapper.buildProfilePicture(response.data!!.id!!, params.caption ?: "")
			repository.cacheUploadedPicture(newItem)
			repository.publishUploadStatus(ProfilePictureUploadData(newItem, ProfilePictureUploadData.Status.STARTED))
			myStoryRepository.uploadContent(
				response.data!!.uploadUrl!!,
				mediaItemMapper.map(MediaItemFactory.create(params.file, MyStoryItemRequestDTO.Type.IMAGE))
			)
				.flatMap(UploadResponseMapper(response))
				.doOnError {
					// doOnError is attached only to the content upload chain. A failed
					// registration request therefore publishes no ERROR and leaves no placeholder
					// to remove.
					repository.publishUploadStatus(ProfilePictureUploadData(newItem, ProfilePictureUploadData.Status.ERROR))
					repository.removeUploadedPicture(response.data!!.id!!)
				}
				.doOnSuccess {
					repository.publishUploadStatus(ProfilePictureUploadData(newItem, ProfilePictureUploadData.Status.COMPLETE))
				}
		}
	}
}
