/*
 * Drives the profile picture screen: it loads the picture list, tracks one selected picture,
 * deletes or submits it, and validates, crops and uploads new files. Each use case call is
 * registered with addDisposable and reports back through the nullable view, showing loading before
 * the call and hiding it after. The selectedImage field is shared state: setSelected changes it,
 * loadImages reads it back from the mapped items, and submitSelection acts on it. resume reloads
 * the list and subscribes to upload status, while pause disposes only the list use case.
 */
package com.brinorel.feature.profileimage

import com.brinorel.image.StorageSize
import com.brinorel.base.image.megabytesToBytes
import com.brinorel.base.image.toByteSize
import com.brinorel.base.image.toMegabyteSize
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.usecase.execute
import com.brinorel.core.domain.usecase.subscribe
import com.brinorel.data.model.ProfilePictureUploadData
import com.brinorel.feature.crop.model.CropParams
import com.brinorel.feature.profileimage.crop.ProfileImageItem
import com.brinorel.feature.profileimage.crop.ProfilePictureMapper
import com.brinorel.feature.profileimage.list.ImageListAdapter
import com.brinorel.feature.profileimage.upload.CancelUploadUseCase
import com.brinorel.feature.profileimage.upload.DeleteProfilePictureUseCase
import com.brinorel.feature.profileimage.upload.GetProfilePicturesUseCase
import com.brinorel.feature.profileimage.upload.ObserveUploadStatusUseCase
import com.brinorel.feature.profileimage.upload.UploadProfilePictureUseCase
import com.brinorel.feature.profileimage.upload.params.UploadParams
import com.brinorel.config.RemoteConfigManager
import com.brinorel.media.conversion.MediaFileInspector
import java.io.File
import org.openapitools.client.models.ProfilePictureVersionDTO

/**
 * Presenter responsável por interagir do usecase com a view e aplicar as regras de negócios do app.
 *
 */
internal class ProfileImagePresenter(
    private val getProfileImagesUseCase: GetProfilePicturesUseCase,
    private val deleteProfileImageUseCase: CancelUploadUseCase,
    private val setProfileImageSelectedUseCase: DeleteProfilePictureUseCase,
    private val getProfileImageUpdatesUseCase: ObserveUploadStatusUseCase,
    private val createProfileImageUseCase: UploadProfilePictureUseCase,
    private val profileImageItemMapper: ProfilePictureMapper,
    private val viewErrorMapper: ViewErrorMapper,
    private val mediaUtils: MediaFileInspector,
    private val profileImageNavigator: ProfileImageNavigator,
    private val featureConfigHelper: RemoteConfigManager
) : ProfileImageContract.Presenter() {

    /**
     * The current selection, null until the user picks an item or a loaded list comes back with an
     * item marked selected.
     */
    private var selectedImage: ProfileImageItem.PictureItem? = null

    /**
     * Moves the selection to image, and does nothing if image equals the current one. The old item
     * is cleared and passed to replaceSelection before the field is overwritten, so the view gets
     * both the previous item and the new one.
     */
    private fun setSelected(image: ProfileImageItem.PictureItem) {
        if (image == selectedImage) return
        selectedImage?.let { it.isSelected = false }
        image.isSelected = true
        view?.replaceSelection(selectedImage, image)
        selectedImage = image
        // Saving is enabled only for an INACTIVE picture that is not deletable, which is the same
        // rule submitSelection checks before it submits. Any other status, or a deletable item,
        // disables it.
        view?.setSaveEnabled(!((image.status != ProfileImageItem.PictureItem.PictureStatus.INACTIVE) || image.isDeletable))
    }

    /**
     * Sets the image id as the use case params first, then runs deleteProfileImageUseCase. On
     * success the view drops the item from its own list, and the list is not reloaded.
     */
    private fun deleteImage(image: ProfileImageItem.PictureItem) {
        deleteProfileImageUseCase.updateParams(image.id)
        addDisposable(
            deleteProfileImageUseCase.execute(
                onInit = { view?.showLoading() },
                onSuccess = {
                    view?.hideLoading()
                    view?.onItemDeleted(image)
                },
                onError = {
                    view?.hideLoading()
                    view?.showError(viewErrorMapper.map(it))
                }
            )
        )
    }

    /**
     * Only a REJECTED picture that carries reject reasons opens the detail, and info taps on other
     * items are ignored.
     */
    private fun showRejectedReason(image: ProfileImageItem.PictureItem) {
        if (image.status == ProfileImageItem.PictureItem.PictureStatus.REJECTED && image.rejectReasons != null) {
            view?.showRejectedItem(image)
        }
    }

    /**
     * Fetches the pictures and maps them to list items with the 800_600_JPG media key and the
     * current selection. It then takes selectedImage from whichever item comes back marked
     * selected, and leaves it null if none is.
     */
    override fun loadImages() {
        addDisposable(
            getProfileImagesUseCase.execute(
                onInit = { view?.showLoading() },
                onSuccess = { imagesResponse ->
                    view?.hideLoading()
                    val items = profileImageItemMapper.buildItems(
                        imagesResponse.data!!,
                        selectedImage,
                        ProfilePictureVersionDTO.MediaKey._800_600_JPG
                    )
                    view?.showItems(items);
                    selectedImage = items.find { (it as? ProfileImageItem.PictureItem)?.isSelected ?: false } as? ProfileImageItem.PictureItem
                },
                onError = {
                    view?.hideLoading()
                    view?.showError(viewErrorMapper.map(it))
                }
            )
        )
    }

    /**
     * Only the list use case is disposed here, and this method leaves the other use cases alone.
     */
    override fun pause() {
        getProfileImagesUseCase.dispose()
    }

    /**
     * Sends each adapter action to its handler: select, delete or show the rejection info.
     */
    override fun onAction(action: ImageListAdapter.ImageAction) {
        when (action) {
            is ImageListAdapter.ImageAction.SelectAction -> setSelected(action.image)
            is ImageListAdapter.ImageAction.DeleteAction -> deleteImage(action.image)
            is ImageListAdapter.ImageAction.InfoAction -> showRejectedReason(action.image)
        }
    }

    /**
     * Does nothing when no view is attached, because the navigator needs the view's context.
     * Request code 4 goes to the picker.
     */
    override fun openPicker() {
        view?.let {
            profileImageNavigator.openProfileImageForResult(it.getViewContext(), 4)
        }
    }

    /**
     * Reloads the list on every resume and then listens to upload updates. STARTED shows the
     * mapped picture as in progress, ERROR marks the picture by its id, and any other status is
     * ignored.
     */
    override fun resume() {
        loadImages()
        addDisposable(
            getProfileImageUpdatesUseCase.subscribe(
                onNext = {
                    when (it.status) {
                        ProfilePictureUploadData.Status.STARTED -> {
                            view?.showUploadProgress(
                                profileImageItemMapper.toItem(
                                    it.picture,
                                    selectedImage,
                                    ProfilePictureVersionDTO.MediaKey._800_600_JPG
                                )
                            )
                        }

                        ProfilePictureUploadData.Status.ERROR -> {
                            view?.showUploadError(it.picture.id!!)
                        }

                        else -> Unit
                    }
                }
            )
        )
    }

    /**
     * Submits the selected picture through setProfileImageSelectedUseCase. It returns without a
     * call when nothing is selected or when the item fails the save rule. A successful call
     * reloads the list, so item statuses and the selection are read again.
     */
    override fun submitSelection() {
        selectedImage?.let { image ->
            if (image.status != ProfileImageItem.PictureItem.PictureStatus.INACTIVE || image.isDeletable) return
            setProfileImageSelectedUseCase.updateParams(image.id)
            addDisposable(
                setProfileImageSelectedUseCase.execute(
                    onInit = { view?.showLoading() },
                    onSuccess = {
                        view?.hideLoading()
                        loadImages()
                    },
                    onError = {
                        view?.hideLoading()
                        view?.showError(viewErrorMapper.map(it))
                    }
                )
            )
        }
    }

    /**
     * Uploads a file that passes isProfilePictureValid, with its crop params and optional caption.
     * Success only hides loading and adds no item here. An invalid file shows the validation rules
     * instead.
     */
    override fun cropAndUpload(file: File, cropParams: ArrayList<CropParams>, caption: String?) {
        if (mediaUtils.isProfilePictureValid(file)) {
            createProfileImageUseCase.updateParams(UploadParams(file, cropParams, caption))
            addDisposable(
                createProfileImageUseCase.execute(
                    onInit = { view?.showLoading() },
                    onSuccess = { view?.hideLoading() },
                    onError = {
                        view?.hideLoading()
                        view?.showError(viewErrorMapper.map(it))
                    }
                )
            )
        } else {
            // Builds the rules text from remote config, where a missing width or height falls back
            // to Int.MIN_VALUE and a missing size limit falls back to Int.MAX_VALUE bytes. With
            // widthMinPx 400 and heightMinPx 300 the resolution reads "400x300", width first.
            val pictureValidation = featureConfigHelper.getProfilePictureValidation()?.pictureValidation
            val resolution =
                pictureValidation?.heightMinPx
                    ?: Int.MIN_VALUE
            val minWidth =
                pictureValidation?.widthMinPx
                    ?: Int.MIN_VALUE
            val size =
                StorageSize(
                    bytes = pictureValidation?.sizeMaxMb?.let {
                        // The configured megabyte limit is converted to bytes, and the MB suffix
                        // is added to the StorageSize display string below.
                        megabytesToBytes(it.toMegabyteSize())
                    } ?: Int.MAX_VALUE.toByteSize()
                )

            view?.showValidationRules(
                resolution = "${minWidth}x$resolution",
                maxSize = size.toDisplayString() + "MB"
            )
        }
    }

    /**
     * Sends a valid file to the crop screen by its absolute path, but only when a view is
     * attached. An invalid file gets the same rules message that cropAndUpload builds.
     */
    override fun uploadImage(file: File) {
        if (mediaUtils.isProfilePictureValid(file)) {
            view?.let { profileImageNavigator.openCrop(it.getViewContext(), file.absolutePath) }
        } else {
            val pictureValidation = featureConfigHelper.getProfilePictureValidation()?.pictureValidation
            val resolution =
                pictureValidation?.heightMinPx
                    ?: Int.MIN_VALUE
            val minWidth =
                pictureValidation?.widthMinPx
                    ?: Int.MIN_VALUE
            val size = StorageSize(
                bytes = pictureValidation?.sizeMaxMb?.let {
                    megabytesToBytes(it.toMegabyteSize())
                } ?: Int.MAX_VALUE.toByteSize()
            )
            view?.showValidationRules(
                resolution = "${minWidth}x$resolution",
                maxSize = size.toDisplayString() + "MB"
            )
        }
    }
}
