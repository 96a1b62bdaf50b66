/*
 * Base view contract for editing a profile, driven by a presenter: performer details, the current
 * or newly selected profile image, the title, the save button state, progress, and the picture
 * list with a rejected-picture overlay, plus closing the screen; loading display comes from
 * LoadingView.
 */
package com.brinorel.feature.profile.edit

import com.brinorel.feature.profile.edit.rejected.crop.RejectedProfilePicturesVM as RejectedPictures
import com.brinorel.feature.profile.model.PerformerVM
import com.brinorel.feature.profileimage.crop.ProfileImageItem
import com.brinorel.common.mvp.LoadingView
import java.io.File

interface EditProfileView : LoadingView {
    fun showPerformer(performer: PerformerVM)
    fun showProfileImage(url: String?)
    fun showSelectedImage(uri: File)
    fun showTitle(title: String)
    fun setSaveEnabled(enabled: Boolean)

    fun close()
    fun hideProgress()
    fun showProfileImages(items: ProfileImageItem.PictureItem?, overlayItem: RejectedPictures?)
    fun hideImages()
}
