/*
 * Declares what the profile-image presenter must do: reload images, open the picker, submit the
 * selection, handle adapter actions, and upload a file either directly or with crop parameters and
 * an optional photo id.
 */
package com.brinorel.feature.profileimage

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.feature.crop.model.CropParams
import com.brinorel.feature.profileimage.list.ImageListAdapter
import java.io.File

class ProfileImageContract {

    abstract class Presenter : CorePresenter<ProfileImageView>() {

        abstract fun loadImages()
        abstract fun openPicker()
        abstract fun submitSelection()
        internal abstract fun onAction(action: ImageListAdapter.ImageAction)
        abstract fun uploadImage(file: File)
        abstract fun cropAndUpload(file: File, action: ArrayList<CropParams>, photoId: String?)

    }

}
