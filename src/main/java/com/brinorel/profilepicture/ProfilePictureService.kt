/*
 * Maps each profile-picture operation onto the generated API client for a given performer id. Each
 * method passes its arguments through as named parameters and returns the client's Single or
 * Completable unchanged. Creation and listing return response DTOs. Selection changes and deletion
 * only signal completion or error.
 */
package com.brinorel.profilepicture

import io.reactivex.Completable
import io.reactivex.Single

import org.openapitools.client.api.ProfilePictureServiceApi
import org.openapitools.client.models.CreateProfilePictureRequestDTO
import org.openapitools.client.models.PatchProfilePictureDTO
import org.openapitools.client.models.PatchProfilePictureRequestDTO
import org.openapitools.client.models.ProfilePictureListResponseDTO
import org.openapitools.client.models.ProfilePictureResponseDTO

class ProfilePictureService(
    private val profilePictureServiceApi: ProfilePictureServiceApi,
) {
    fun uploadProfilePicture(
        performerId: Int,
        createRequest: CreateProfilePictureRequestDTO,
    ): Single<ProfilePictureResponseDTO> =
        profilePictureServiceApi.v1MePerformersPerformerIdProfilePicturesPost(
            performerId = performerId,
            createProfilePictureRequestDTO = createRequest,
        )

    fun getProfilePictures(performerId: Int): Single<ProfilePictureListResponseDTO> =
        profilePictureServiceApi.v1MePerformersPerformerIdProfilePicturesGet(
            performerId = performerId,
        )

    /**
     * Builds the patch body from the flag alone, with isSelected as the only value taken from the
     * arguments.
     */
    fun updateProfilePictureSelection(
        performerId: Int,
        pictureId: String,
        isSelected: Boolean,
    ): Completable =
        profilePictureServiceApi.v1MePerformersPerformerIdProfilePicturesProfilePictureIdPatch(
            performerId = performerId,
            profilePictureId = pictureId,
            patchProfilePictureRequestDTO =
            PatchProfilePictureRequestDTO(
                patch =
                PatchProfilePictureDTO(
                    isSelected = isSelected,
                ),
            ),
        )

    /**
     * The picture is identified by performer id and picture id together.
     */
    fun deleteProfilePicture(
        performerId: Int,
        pictureId: String,
    ): Completable =
        profilePictureServiceApi.v1MePerformersPerformerIdProfilePicturesProfilePictureIdDelete(
            performerId = performerId,
            profilePictureId = pictureId,
        )
}
