/*
 * Contract the profile-picture repository implements: server calls scoped to the current
 * performer, a stream of upload statuses, and a local cache of uploaded pictures that is merged
 * into loaded lists.
 */
package com.brinorel.profilepicture

import com.brinorel.data.model.ProfilePictureUploadData

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import org.openapitools.client.models.CreateProfilePictureRequestDTO
import org.openapitools.client.models.ProfilePictureDTO
import org.openapitools.client.models.ProfilePictureListResponseDTO
import org.openapitools.client.models.ProfilePictureResponseDTO

interface ProfilePictureSource {
    fun uploadProfilePicture(
        createProfilePictureRequest: CreateProfilePictureRequestDTO,
    ): Single<ProfilePictureResponseDTO>

    fun loadProfilePictures(): Single<ProfilePictureListResponseDTO>

    fun updatePictureSelection(
        pictureId: String,
        isSelected: Boolean,
    ): Completable

    fun deleteProfilePicture(pictureId: String): Completable

    /**
     * Typed as Observable so callers can only subscribe; the repository returns its PublishSubject
     * here.
     */
    fun getUploadStatusUpdates(): Observable<ProfilePictureUploadData>

    fun publishUploadStatus(status: ProfilePictureUploadData)

    /**
     * Cached entries are dropped again through removeUploadedPicture or clearUploadedPictures.
     */
    fun cacheUploadedPicture(picture: ProfilePictureDTO)

    fun removeUploadedPicture(pictureId: String)

    fun clearUploadedPictures()
}
