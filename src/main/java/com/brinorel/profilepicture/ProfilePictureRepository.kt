/*
 * Wraps the profile-picture service for the current performer, whose id is read from the session
 * helper on each call, and keeps an in-memory map of pictures uploaded on this device.
 * loadProfilePictures merges that map into the server list. Local uploads the server does not list
 * yet are placed first. Server entries without versions borrow the local versions. Server entries
 * with versions evict the local copy and delete its files. Upload progress is relayed through a
 * PublishSubject.
 */
package com.brinorel.profilepicture

import com.brinorel.config.FileUtils
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.data.model.ProfilePictureUploadData

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import java.io.File

import org.openapitools.client.models.CreateProfilePictureRequestDTO
import org.openapitools.client.models.ProfilePictureDTO
import org.openapitools.client.models.ProfilePictureListResponseDTO
import org.openapitools.client.models.ProfilePictureResponseDTO

class ProfilePictureRepository(
    private val profilePictureCloudDataStore: ProfilePictureService,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
) : ProfilePictureSource {
    /**
     * Keyed by picture id; entries leave only through removeUploadedPicture (also called by
     * loadProfilePictures once the server reports versions) or clearUploadedPictures.
     */
    private val uploadedProfilePictures = hashMapOf<String, ProfilePictureDTO>()
    private val uploadStatusSubject = PublishSubject.create<ProfilePictureUploadData>()

    // Locally uploaded pictures that the server list does not contain yet
    private fun mergeUploadedPictures(remotePictures: List<ProfilePictureDTO>?): List<ProfilePictureDTO> =
        getUploadedPictureIds()
            .filter { pictureId ->
                remotePictures.orEmpty().none { picture ->
                    picture.id == pictureId
                }
            }.mapNotNull { getUploadedPicture(it) }

    override fun uploadProfilePicture(
        createProfilePictureRequest: CreateProfilePictureRequestDTO,
    ): Single<ProfilePictureResponseDTO> =
        profilePictureCloudDataStore
            .uploadProfilePicture(
                sessionPersistenceHelper.getPerformerId(),
                createProfilePictureRequest,
            )

    /**
     * Result order is local-only uploads first, then the server's pictures in server order; null
     * server data yields just the local-only uploads.
     */
    override fun loadProfilePictures(): Single<ProfilePictureListResponseDTO> =
        profilePictureCloudDataStore
            .getProfilePictures(sessionPersistenceHelper.getPerformerId())
            .map { dto ->
                dto
                    .copy(
                        data =
                        mergeUploadedPictures(dto.data) +
                            dto.data.orEmpty().map { picture ->
                                // Pictures still without versions reuse the local upload; otherwise the local copy is dropped
                                picture.id!!.also { pictureId ->
                                    if (picture.versions.isNullOrEmpty()) {
                                        // Example: the server lists picture A with no versions and
                                        // A is cached locally, so A is returned with the cached
                                        // versions and stays cached until a later load sees
                                        // versions.
                                        getUploadedPicture(pictureId)?.also {
                                            return@map picture.copy(versions = it.versions)
                                        }
                                    } else {
                                        // The server now has versions, so the local entry and its
                                        // files are dropped; this runs on every load that sees
                                        // versions for a cached id.
                                        removeUploadedPicture(pictureId)
                                    }
                                }
                                picture
                            },
                    )
            }

    override fun updatePictureSelection(
        pictureId: String,
        isSelected: Boolean,
    ): Completable =
        profilePictureCloudDataStore.updateProfilePictureSelection(
            sessionPersistenceHelper.getPerformerId(),
            pictureId,
            isSelected,
        )

    override fun deleteProfilePicture(pictureId: String): Completable =
        profilePictureCloudDataStore.deleteProfilePicture(sessionPersistenceHelper.getPerformerId(), pictureId)

    /**
     * A PublishSubject does not replay, so a subscriber sees only statuses published after it
     * subscribes.
     */
    override fun getUploadStatusUpdates(): PublishSubject<ProfilePictureUploadData> {
        return uploadStatusSubject
    }

    override fun publishUploadStatus(status: ProfilePictureUploadData) {
        uploadStatusSubject.onNext(status)
    }

    override fun cacheUploadedPicture(picture: ProfilePictureDTO) {
        // A null id throws NullPointerException; a repeated id replaces the earlier entry.
        uploadedProfilePictures[picture.id!!] = picture
    }

    fun getUploadedPictureIds(): Set<String> = uploadedProfilePictures.keys

    fun getUploadedPicture(pictureId: String): ProfilePictureDTO? = uploadedProfilePictures[pictureId]

    override fun removeUploadedPicture(pictureId: String) {
        // An id that is not cached does nothing; a cached one also has its versions' files
        // deleted.
        uploadedProfilePictures.remove(pictureId)?.apply {
            versions?.forEach { version ->
                version.contentUri?.also {
                    // Each version's contentUri is used as a local file path.
                    FileUtils.deleteFile(File(it))
                }
            }
        }
    }

    /**
     * Only drops the map entries and, unlike removeUploadedPicture, deletes no files.
     */
    override fun clearUploadedPictures() = uploadedProfilePictures.clear()
}
