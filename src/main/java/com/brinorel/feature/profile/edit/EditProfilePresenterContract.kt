/*
 * Actions a profile-edit screen forwards to its presenter from user input: taking, choosing,
 * cropping, uploading, retrying or deleting a profile picture, editing the bio and going back.
 */
package com.brinorel.feature.profile.edit

import com.brinorel.core.presenter.PresenterCallbacks
import com.brinorel.feature.crop.model.CropParams
import java.io.File

interface EditProfilePresenterContract : PresenterCallbacks {
    fun uploadProfilePicture(imageFile: File?)
    fun showProfileImage(remoteUrl: String?)
    fun onCameraClicked()
    fun onImageSelected(localUrl: String)
    fun onImagesCropped(params: ArrayList<CropParams>, croppedPath: String?)
    fun onEditBioClicked()
    fun onGalleryClicked()
    fun onBackPressed()

    fun onDeleteImageClicked()

    fun onRetryUpload()
}
