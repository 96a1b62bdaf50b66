/*
 * Hosts the profile editing screen: it binds the views, forwards taps to the presenter, and draws
 * whatever the presenter sends back through EditProfileView. A picture moves through these steps:
 * picker, onMediaResult, handleSelectedImage (validation), upload plus the crop screen under
 * request code 8, then onActivityResult hands the crop parameters to the presenter. The status
 * label is looked up through ViewIds.tvStatus on each use instead of being cached. hideImages
 * shows the uploading state, and updatePictureStatus or hideProgress clears it. Subclasses supply
 * the layout and inject their dependencies.
 */
package com.brinorel.feature.profile.edit

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import com.brinorel.ViewIds
import com.brinorel.image.loadFile
import com.brinorel.image.loadUrl
import com.brinorel.audio.AppLogger
import com.brinorel.audio.uriToFile
import com.brinorel.feature.crop.CropActivity
import com.brinorel.feature.crop.model.CropParams
import com.brinorel.feature.profile.ProfileNavigator
import com.brinorel.feature.profile.edit.rejected.crop.RejectedProfilePicturesVM as RejectedPictures
import com.brinorel.feature.profile.model.PerformerVM
import com.brinorel.feature.profileimage.crop.ProfileImageItem
import com.brinorel.feed.content.BaseMediaPickerActivity
import com.brinorel.feed.content.ValidationResult
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.ProfileEditableContentView
import com.brinorel.ui.view.progress.infinite.SpinKitView
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * The layout given by a subclass must contain every id looked up in onCreate, plus
 * ViewIds.tvStatus.
 */
abstract class EditProfileActivity<T : EditProfilePresenterContract> : BaseMediaPickerActivity<T>(), EditProfileView {
    private lateinit var toolbar: Toolbar
    private lateinit var profilePictureView: View
    private lateinit var uploadingSpinner: SpinKitView
    private lateinit var doneButton: TextView
    private lateinit var bioView: ProfileEditableContentView
    private lateinit var previewCircle: CircleImageView
    private lateinit var profilePictureOverlay: ImageView
    private lateinit var changePictureText: TextView
    private lateinit var loadingProgress: ProgressBar
    private lateinit var networkMessageContainer: ViewGroup

    /**
     * Injected by the subclass's injectDependencies. Here it is only used to open the rejected
     * pictures screen.
     */
    @Inject
    lateinit var profileNavigator: ProfileNavigator

    /**
     * Read once in onCreate, before any view lookup.
     */
    @get:LayoutRes
    abstract val layoutResId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the findViewById calls below, or they cannot find
        // the views.
        this.setContentView(this.layoutResId)
        this.toolbar = this.findViewById(R.id.tbHeader)
        this.profilePictureView = this.findViewById(R.id.vProfilePicture)
        this.uploadingSpinner = this.findViewById(R.id.skvProfilePictureUploading)
        this.doneButton = this.findViewById(R.id.tvDone)
        this.bioView = this.findViewById(R.id.pvBio)
        this.previewCircle = this.findViewById(R.id.civPreviewCircle)
        this.changePictureText = this.findViewById(R.id.tvChangePicture)
        this.profilePictureOverlay = this.findViewById(R.id.ivProfilePictureOverlay)
        this.loadingProgress = this.findViewById(R.id.pbLoading)
        this.networkMessageContainer = this.findViewById(R.id.flNetworkMessage)
        // Toolbar navigation and the system back press both go to presenter.onBackPressed, so the
        // presenter decides when to leave, through close().
        this.setSupportActionBar(this.toolbar)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setDisplayShowHomeEnabled(true)
        this.toolbar.setNavigationOnClickListener { presenter.onBackPressed() }

        // Three modes. With the feature off, the change picture hint and the overlay are hidden
        // and the picture takes no click. In web-only mode a tap opens an information dialog.
        // Otherwise a tap opens the media picker.
        if (!featureConfigHelper.isEditProfilePictureEnabled()) {
            ViewUtils.hide(changePictureText)
            ViewUtils.hide(profilePictureOverlay)
        } else {
            ViewUtils.show(changePictureText)
            ViewUtils.show(profilePictureOverlay)

            if (featureConfigHelper.isEditProfilePictureOnlyWebEnabled()) {
                this.profilePictureView.setOnClickListener { showChangePhotoDialog() }
            } else {
                this.profilePictureView.setOnClickListener { requestProfilePicture() }
            }
        }
        // Tapping done calls presenter.onRetryUpload. Whether the button can be tapped is set by
        // the presenter through setSaveEnabled.
        this.doneButton.setOnClickListener { presenter.onRetryUpload() }
    }

    override fun setNetworkMessageVisible(visible: Boolean) {
        this.updateNetworkMessage(visible, this.networkMessageContainer)
    }

    override fun getNetworkMessageContainer(): ViewGroup {
        return this.networkMessageContainer
    }

    override fun setSaveEnabled(enabled: Boolean) {
        this.doneButton.isEnabled = enabled
    }

    override fun showSelectedImage(file: File) {
        this.previewCircle.loadFile(file)

    }

    /**
     * Replaces the overlay with the spinner and an uploading status. updatePictureStatus or
     * hideProgress undoes this.
     */
    override fun hideImages() {
        ViewUtils.show(this.findViewById<TextView>(ViewIds.tvStatus))
        (this.findViewById<TextView>(ViewIds.tvStatus) as TextView).text = getString(R.string.profile_picture_uploading_status_title)
        (this.findViewById<TextView>(ViewIds.tvStatus) as TextView).setBackgroundResource(R.drawable.bg_profile_picture_status_uploading)
        ViewUtils.hide(this.profilePictureOverlay)
        ViewUtils.show(this.uploadingSpinner)
    }

    /**
     * The status label only becomes clickable when rejected pictures are supplied. Its result
     * returns to onActivityResult under request code 1001.
     */
    override fun showProfileImages(pictureItem: ProfileImageItem.PictureItem?, rejectedPictures: RejectedPictures?) {
        this.updatePictureStatus(pictureItem)
        if (rejectedPictures != null) {
            (this.findViewById<TextView>(ViewIds.tvStatus) as TextView).setOnClickListener {

                profileNavigator.openRejectedPictures(
                        this,
                        rejectedPictures,
                        1001
                )
            }
        }
    }

    override fun hideProgress() {
        ViewUtils.hide((this.findViewById<TextView>(ViewIds.tvStatus) as TextView))
        ViewUtils.hide(this.uploadingSpinner)
    }

    override fun showTitle(url: String) {
        this.previewCircle.loadUrl(url)
    }

    override fun showPerformer(performer: PerformerVM) {
        this.bioView.setOnClickListener { this@EditProfileActivity.presenter.onEditBioClicked() }
        this.bioView.setValue(performer.biography, true)
    }

    override fun showLoading() {
        ViewUtils.show(this.loadingProgress)
    }

    override fun hideLoading() {
        ViewUtils.hide(this.loadingProgress)
    }

    /**
     * Despite the name, this writes the given text into the bio field. The 557 result reaches it
     * through the presenter.
     */
    override fun showProfileImage(bio: String?) {
        this.bioView.setValue(bio, true)
    }

    override fun close() {
        this.finish()
    }

    /**
     * Prefers a file captured by the base class. Otherwise it copies the picked content into a
     * fresh image file.
     */
    override fun onMediaResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        var file = this.capturedFile

        if (file == null) {
            try {
                file = this.fileManager.createImageFile()
                this.contentResolver.uriToFile(intent?.data, file)
            } catch (e: IOException) {
                file = null
            }
        }

        if (file != null) {
            this.handleSelectedImage(file)
        } else {
            AppLogger.Logger.log("EditProfileActivity", "file is null")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request codes: 8 is started by handleSelectedImage, and 1001 by the rejected
            // pictures click. Any other code, a non-OK result or a null intent is ignored.
            when (requestCode) {
                // result of the crop screen
                8 -> {
                    // Missing crop parameters become an empty list. A missing file path is passed
                    // on as null.
                    val cropParams = data.getParcelableArrayListExtra<CropParams>("CROP_PARAMS_EXTRA") ?: arrayListOf()
                    val cropFilepath = data.getStringExtra("CROP_FILEPATH_EXTRA")

                    presenter.onImagesCropped(cropParams, cropFilepath)
                }
                // result of the bio editor
                557 -> {
                    val changeBio = data.getStringExtra("result.bio")
                    if (changeBio != null)
                        presenter.showProfileImage(changeBio)
                }
                // result of the rejected pictures screen
                1001 -> {
                    val pictureId = data.getStringExtra("extra_picture_id")

                    // A null picture id is ignored. Replace tells the presenter, then reopens the
                    // picker for a new image. Delete only tells the presenter. Any other action
                    // does nothing.
                    if (pictureId != null) when (data.action) {
                        "result_action_replace" -> {
                            presenter.onImageSelected(pictureId)
                            requestProfilePicture()
                        }
                        "result_action_delete" -> presenter.onImageSelected(pictureId)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        this.presenter.onBackPressed()
    }

    /**
     * PENDING and CONVERTING share the pending look, and REJECTED gets the warning look. A null
     * item or any other status hides the label and shows the camera icon.
     */
    private fun updatePictureStatus(pictureItem: ProfileImageItem.PictureItem?) {
        when (pictureItem?.status) {
            ProfileImageItem.PictureItem.PictureStatus.PENDING,
            ProfileImageItem.PictureItem.PictureStatus.CONVERTING -> {
                ViewUtils.show((this.findViewById<TextView>(ViewIds.tvStatus)))
                (this.findViewById<TextView>(ViewIds.tvStatus)).text = getString(R.string.profile_picture_approved_status_title)
                (this.findViewById<TextView>(ViewIds.tvStatus)).setBackgroundResource(R.drawable.bg_profile_picture_status_pending)
                this.profilePictureOverlay.setImageResource(R.drawable.ic_wait_loading)
            }
            ProfileImageItem.PictureItem.PictureStatus.REJECTED -> {
                ViewUtils.show((this.findViewById<TextView>(ViewIds.tvStatus)))
                (this.findViewById<TextView>(ViewIds.tvStatus)).text = getString(R.string.profile_rejected_picture_status_title)
                (this.findViewById<TextView>(ViewIds.tvStatus)).setBackgroundResource(R.drawable.bg_profile_picture_status_rejected)
                this.profilePictureOverlay.setImageResource(R.drawable.ic_warning)
            }
            else -> {
                ViewUtils.hide((this.findViewById<TextView>(ViewIds.tvStatus)))
                this.profilePictureOverlay.setImageResource(R.drawable.ic_camera_outline_white)
            }
        }
        // Every branch ends with the overlay visible and the spinner hidden, which reverses
        // hideImages.
        ViewUtils.show(this.profilePictureOverlay)
        ViewUtils.hide(this.uploadingSpinner)
    }

    private fun requestProfilePicture() {
        this.createMediaPickerDialog(BaseMediaPickerActivity.WorkflowType.PROFILE_PICTURE)
    }

    /**
     * Only a valid file is uploaded and cropped. An invalid one produces a dialog stating the
     * configured limits and is then deleted.
     */
    private fun handleSelectedImage(file: File) {
        if (this.mediaValidator.resolveValidationResult(file, BaseMediaPickerActivity.WorkflowType.PROFILE_PICTURE) is ValidationResult.Valid) {
            this.presenter.uploadProfilePicture(file)
            // The upload starts before the crop screen opens. The crop result arrives later under
            // request code 8.
            this.startActivityForResult(CropActivity.createIntent(this, file.absolutePath), 8)
        } else {
            val profilePictureValidation = featureConfigHelper.getProfilePictureValidation()
            // With no validation config, the minimum width falls back to Int.MIN_VALUE.
            val resolutionMin = profilePictureValidation?.pictureValidation?.widthMinPx ?: Int.MIN_VALUE
            // The limit is converted from MB to bytes and back for display: sizeMaxMb 5 becomes
            // 5242880 bytes and then "5 MB". With no config, Int.MAX_VALUE gives 2147483647 / 1024
            // / 1024 = 2047, so the dialog shows "2047 MB".
            val maxSizeFile = profilePictureValidation?.pictureValidation?.sizeMaxMb?.toInt()?.times(1024 * 1024) ?: Int.MAX_VALUE

            showImproperImageDialog("$resolutionMin px", "${maxSizeFile / 1024 / 1024} MB")
            file.delete()
        }
    }

    /**
     * Shown in web-only mode. OK calls presenter.onGalleryClicked, and cancel only dismisses.
     */
    private fun showChangePhotoDialog() {
        AlertDialog.Builder(this, R.style.DefaultAlertDialog)
                .setTitle(R.string.profile_edit_change_photo_dialog_title)
                .setMessage(getString(R.string.profile_edit_change_photo_dialog_text))
                .setPositiveButton(R.string.alert_ok_button) { _, _ ->
                    presenter.onGalleryClicked()
                }
                .setNegativeButton(R.string.alert_cancel_button, EditProfileActivity.ChangePhotoCancelListener)
                .create()
                .show()
    }

    /**
     * Open, so subclasses can replace how the limits are presented.
     */
    open fun showImproperImageDialog(resolution: String, size: String) {
        AlertDialog.Builder(this, R.style.DefaultAlertDialog)
                .setTitle(R.string.profile_image_improper_title)
                .setMessage(getString(R.string.profile_image_improper_message, resolution, size))
                .setNegativeButton(R.string.alert_ok_button, EditProfileActivity.ImproperImageOkListener)
                .create()
                .show()
    }

    /**
     * Stateless singletons, so each dialog shares one listener that only dismisses.
     */
    private object ChangePhotoCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    private object ImproperImageOkListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
