/*
 * Drives the profile edit screen: it keeps the edited bio and compares it with the last loaded one
 * to enable saving, uploads a cropped profile picture, deletes pictures and shows the current
 * picture beside the rejected ones. The isUploading flag ties the paths together: onImagesCropped
 * sets it, the upload-status stream subscribed in create() clears it, and loadProfileImages does
 * nothing while it is set. A success status reloads the pictures once the flag is cleared.
 * uploadProfilePicture must run before onImagesCropped, which does nothing while imageFile is
 * null.
 */
package com.brinorel.feature.profile.edit

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.work.DataLoader.UploadState
import com.brinorel.config.FileUtils
import com.brinorel.config.RemoteConfigManager
import com.brinorel.config.prioritizeCategory
import com.brinorel.core.domain.ProfilePictureError
import com.brinorel.core.domain.usecase.execute
import com.brinorel.core.domain.usecase.executeForResult
import com.brinorel.core.domain.usecase.observe
import com.brinorel.core.presenter.CorePresenter
import com.brinorel.feature.crop.model.CropParams
import com.brinorel.feature.profile.ProfileNavigator
import com.brinorel.feature.profile.edit.rejected.crop.RejectedPictureMapper
import com.brinorel.feature.profile.model.PerformerVM
import com.brinorel.feature.profile.subscription.ProfileMediaUseCase
import com.brinorel.feature.profile.subscription.ProfileSetupUseCase
import com.brinorel.feature.profile.subscription.params.ProfileUpdateParams
import com.brinorel.feature.profileimage.crop.ProfilePictureMapper
import com.brinorel.feature.profileimage.upload.CancelUploadUseCase
import com.brinorel.feature.profileimage.upload.GetProfilePicturesUseCase
import com.brinorel.feature.profileimage.upload.params.UploadParams
import org.openapitools.client.models.ProfilePictureDTO
import org.openapitools.client.models.ProfilePictureListResponseDTO
import org.openapitools.client.models.ProfilePictureVersionDTO
import java.io.File

open class EditProfilePresenter<T : EditProfileView>(
    private val viewErrorMapper: ViewErrorMapper,
    private val updateProfileUseCase: ProfileSetupUseCase,
    private val profileNavigator: ProfileNavigator,
    featureConfigHelper: RemoteConfigManager,
    private val getProfileImagesUseCase: GetProfilePicturesUseCase,
    private val getProfilePictureUploadStatusUseCase: ProfileMediaUseCase,
    private val deleteProfileImageUseCase: CancelUploadUseCase,
    private val profileImageItemMapper: ProfilePictureMapper,
    private val rejectedPictureMapper: RejectedPictureMapper,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : CorePresenter<T>(), EditProfilePresenterContract {

    /**
     * Current bio on screen. savedBio holds the value from the last applyPerformer, and the two
     * are compared to decide whether the bio has changed.
     */
    private var bio: String? = null
    private var savedBio: String? = null
    /**
     * Source file of the picture being uploaded. onImagesCropped passes it into the upload
     * parameters.
     */
    private var imageFile: File? = null
    private var croppedPath: String? = null
    /**
     * True from the start of a cropped upload until the status stream reports success or failure,
     * or the update call fails.
     */
    private var isUploading = false

    override fun showProfileImage(bio: String?) {
        // Repeating the same value does nothing, so the view and save state only refresh on a real
        // change.
        if (this.bio != bio) {
            this.bio = bio
            view?.showProfileImage(bio)
            refreshSaveState()
        }
    }

    override fun onGalleryClicked() {
        view?.run {
            profileNavigator.openProfilePictureHelp(context)
        }
    }

    override fun onCameraClicked() {
        // Removes the earlier cropped file from disk. croppedPath keeps its value afterwards.
        croppedPath?.run {
            FileUtils.deleteFile(File(this))
        }
    }

    /** No control of the edit screens calls it: a picture is deleted through [onImageSelected]. */
    override fun onDeleteImageClicked() = Unit

    override fun onEditBioClicked() {
        view?.run {
            // The editor is not opened when the view has no context.
            profileNavigator.openProfileBioEditor(context ?: return, 557, bio)
        }
    }

    /**
     * Guarded by isRunning so repeated taps do not start a second concurrent update. The view
     * closes only on success; on error it stays open to allow another retry.
     */
    override fun onRetryUpload() {
        if (!updateProfileUseCase.isRunning()) {
            view?.showLoading()
            // The parameters come from createUpdateParams, so an unchanged bio is sent as null.
            updateProfileUseCase.updateParams(createUpdateParams())
            addDisposable(
                updateProfileUseCase.execute(
                    onSuccess = {
                        view?.close()
                    }, onError = {
                        view?.hideLoading()
                        view?.showError(viewErrorMapper.map(it))
                    })
            )
        }
    }


    override fun uploadProfilePicture(file: File?) {
        if (imageFile != file) {
            imageFile = file
        }
    }

    override fun onImageSelected(pictureId: String) {
        // The use case receives the picture id before execute. Errors reach the view, and nothing
        // is done on success.
        deleteProfileImageUseCase.updateParams(pictureId)
        addDisposable(
            deleteProfileImageUseCase.execute(
                onError = {
                    view?.showError(viewErrorMapper.map(it))
                })
        )

    }

    override fun create() {
        addDisposable(
            getProfilePictureUploadStatusUseCase.observe(
                onNext = {
                    if (it is UploadState.MediaUploadSuccess) {
                        isUploading = false
                        loadProfileImages()
                    } else if (it is UploadState.Failed) {
                        isUploading = false
                        // The failure state carries no error of its own, so a ProfilePictureError
                        // is built to get a message from viewErrorMapper.
                        view?.showError(viewErrorMapper.map(ProfilePictureError(Exception())))
                        view?.hideProgress()
                    }
                })
        )
    }

    override fun onImagesCropped(cropParameters: ArrayList<CropParams>, croppedPath: String?) {
        imageFile?.let {
            isUploading = true
            this.croppedPath = croppedPath
            // A null crop path skips both the preview and the stored URI, and the upload
            // parameters then get a null path.
            croppedPath?.run {
                val file = File(croppedPath)
                view?.showSelectedImage(file)
                sessionPersistenceHelper.setCroppedImageUri(file.toURI())
            }
            view?.hideImages()
            val params = ProfileUpdateParams(
                UploadParams(
                    it,
                    cropParameters,
                    this.croppedPath
                )
            )
            updateProfileUseCase.updateParams(params)
            // Only errors are handled here. Success is reported through the status stream observed
            // in create().
            addDisposable(
                updateProfileUseCase.execute(onError = {
                    isUploading = false
                    view?.showError(viewErrorMapper.map(it))
                    view?.hideProgress()
                })
            )
        }
    }

    override fun onBackPressed() {
        view?.close()
    }

    public override fun start() {
        loadProfileImages()
    }

    // Skipped while an upload is in progress; the upload status triggers a reload once it succeeds.
    private fun loadProfileImages() {
        // The use case runs only while isUploading is false. Otherwise the call returns without
        // loading.
        getProfileImagesUseCase.takeIf { !isUploading }?.let {
            addDisposable(
                getProfileImagesUseCase.executeForResult(
                    onSuccess = { profileImages ->
                        handleProfileImages(profileImages)
                    })
            )
        }
    }

    protected open fun refreshSaveState() {
        view?.setSaveEnabled(hasBioChanged())
    }

    /**
     * With savedBio "a" and bio "a", hasBioChanged is false and bio is sent as null. With bio "b"
     * it is sent as "b".
     */
    protected open fun createUpdateParams(): ProfileUpdateParams =
        ProfileUpdateParams(
            bio = if (hasBioChanged()) bio else null
        )

    protected fun hasBioChanged(): Boolean {
        return bio != savedBio
    }

    /**
     * Setting savedBio equal to bio makes hasBioChanged false until the user edits the bio.
     */
    protected open fun applyPerformer(performer: PerformerVM) {
        view?.hideLoading()
        bio = performer.biography
        savedBio = bio

        view?.showPerformer(performer)
    }

    private fun handleProfileImages(profileImages: ProfilePictureListResponseDTO) {
        // A picture that is not accepted yet takes precedence over the accepted one.
        var profileImageDTO =
            profileImages.data?.filter { it.status != ProfilePictureDTO.Status.ACCEPTED }
                ?.prioritizeCategory(ProfilePictureDTO.Category.GLAMOUR)
                ?.firstOrNull()
        // An accepted picture is used only when no other picture exists. For example, with one
        // accepted and one non-accepted picture, the non-accepted one is shown.
        val tempProfileImageDTO =
            profileImages.data?.filter { it.status == ProfilePictureDTO.Status.ACCEPTED }
                ?.prioritizeCategory(ProfilePictureDTO.Category.GLAMOUR)?.firstOrNull()
        // If data is null, both lookups are null, so currentItems is null and the view gets null
        // as the current item.
        profileImageDTO = profileImageDTO ?: tempProfileImageDTO
        val currentItems =
            profileImageDTO?.let {
                // The mapper is asked for the 800×600 JPG version of the chosen picture.
                profileImageItemMapper.toItem(
                    it,
                    null,
                    key = ProfilePictureVersionDTO.MediaKey._800_600_JPG
                )
            }
        val rejectedImages = rejectedPictureMapper.mapRejectedPictures(profileImages)


        currentItems?.let {
            // A null uri skips both branches. A blank uri falls back to the cropped image URI
            // stored in onImagesCropped.
            it.uri?.let { imageUrl ->
                if (imageUrl.isBlank()) {
                    // No remote image yet, fall back to the locally cropped one.
                    sessionPersistenceHelper.getCroppedImageUri()?.run {
                        view?.showSelectedImage(File(this))
                    }
                } else {
                    view?.showTitle(imageUrl)
                }
            }
        }
        // The view is called even when no current picture exists, so the rejected list is still
        // shown.
        view?.showProfileImages(currentItems, rejectedImages)
    }

}
