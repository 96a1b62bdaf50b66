/*
 * Shows the user's profile images in a grid and passes every user action to the presenter, which
 * answers through the view methods that insert, replace or remove adapter items. Uploading follows
 * a fixed order: the button asks for storage permission (request code 2), a granted permission
 * opens the picker, and the picked image (result code 4) is copied into a temp file and uploaded.
 * A later crop result (code 8) reuses that same temp file. The file's path is saved in the
 * instance state and restored on recreation, so the crop step still finds it.
 */
package com.brinorel.feature.profileimage

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.util.Linkify
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import com.brinorel.App
import com.brinorel.core.PermissionManager
import com.brinorel.core.PermissionManager.PermissionAction.PermissionGranted
import com.brinorel.common.base.BaseActivity2
import com.brinorel.common.base.ErrorInfo
import com.brinorel.audio.AppLogger
import com.brinorel.audio.uriToFile
import com.brinorel.core.files.FileManager
import com.brinorel.feature.crop.model.CropParams
import com.brinorel.feature.profileimage.list.ImageListAdapter
import com.brinorel.feature.profileimage.crop.ProfileImageItem
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.HighlightUtils
import com.brinorel.ui.helpers.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.activity_profile_image.*
import kotlinx.android.synthetic.main.dialog_rejected_profile_picture.view.*
import java.io.File
import java.io.IOException
import javax.inject.Inject

class ProfileImageActivity : BaseActivity2<ProfileImageContract.Presenter>(), ProfileImageView {

    /**
     * Filled by injectDependencies through the app component, so neither field may be used before
     * that runs.
     */
    @Inject
    lateinit var permissionManager: PermissionManager

    @Inject
    lateinit var fileManager: FileManager

    /**
     * Lazy, so the presenter is first read when the adapter is used; the adapter sends its
     * ImageActions straight to presenter.onAction.
     */
    private val adapter by lazy { ImageListAdapter(presenter::onAction) }

    /**
     * Assigned only in onCreateOptionsMenu; calling setSaveEnabled before the menu exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var setButton: MenuItem
    /**
     * The copy of the last picked image, kept between the pick result and the crop result.
     */
    private var tempFile: File? = null

    override fun injectDependencies() {
        App.appComponentProvider.component().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile_image)

        setSupportActionBar(tbHeader)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Restores the saved temp-file path first, so a crop result that arrives after recreation
        // still has its file.
        instantiateFile(savedInstanceState)
        prepareAdapter()
        prepareSwipeRefresh()
        prepareFab()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            menuInflater.inflate(R.menu.profile_image, menu)
            // The item starts disabled; only the presenter turns it on, through setSaveEnabled.
            setButton = menu.findItem(R.id.set).apply { isEnabled = false }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.set        -> {
                presenter.submitSelection()
                true
            }
            else            -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 4: image picked from the gallery
        if (requestCode == 4 && resultCode == Activity.RESULT_OK)
            // The picked content is copied into a new image file. On IOException the previously
            // stored file is deleted and null is kept, so a null file is only logged and a later
            // crop result finds nothing to crop.
            data?.data?.apply {
                val tempFile = try {
                    with(fileManager.createImageFile()) {
                        contentResolver.uriToFile(this@apply, this)
                        this
                    }
                } catch (ignored: IOException) {
                    this@ProfileImageActivity.tempFile?.delete()
                    null
                }
                // Stored before the upload so the crop result (code 8) can pass the same file to
                // cropAndUpload.
                this@ProfileImageActivity.tempFile = tempFile
                tempFile?.let {
                    presenter.uploadImage(it)
                } ?: AppLogger.logger.error(
                    "ProfileImageActivity",
                    RuntimeException("Profile image file is null")
                )
            }

        // 8: crop parameters chosen for the picked image
        if (requestCode == 8 && resultCode == Activity.RESULT_OK)
            data?.run {
                // A missing crop list becomes an empty list, so cropAndUpload never receives null
                // parameters.
                val action =
                    getParcelableArrayListExtra<CropParams>("CROP_PARAMS_EXTRA")
                        ?: ArrayList()

                val id = getStringExtra("CROP_FILEPATH_EXTRA")

                // With no stored temp file the crop result is dropped.
                this@ProfileImageActivity.tempFile?.also { presenter.cropAndUpload(it, action, id) }
            }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 2: storage permission requested before opening the picker
        if (requestCode == 2)
            // The picker opens only when the manager reports PermissionGranted; any other outcome
            // does nothing.
            permissionManager.handleResult(grantResults) { action ->
                if (action == PermissionGranted)
                    presenter.openPicker()
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only a non-null file is saved; instantiateFile reads it back under the same key.
        tempFile?.run { outState.putString("FILE_EXTRA", absolutePath) }
    }

    override fun setNavigationEnabled(enabled: Boolean) {
        enableNavigation(enabled)
    }

    override fun setSaveEnabled(enabled: Boolean) {
        setButton.isEnabled = enabled
    }

    override fun showLoading() {
        ViewUtils.show(pbLoading)
    }

    override fun hideLoading() {
        ViewUtils.hide(pbLoading)
    }

    override fun showError(errorInfo: ErrorInfo) {
        super<BaseActivity2>.showError(errorInfo)

        // Also stops the pull-to-refresh spinner, so a failed reload does not leave it spinning.
        srlProfileImages.isRefreshing = false
    }

    override fun showValidationRules(
        requiredResolution: String,
        requiredSize: String
    ) {
        // The message is filled with the required resolution and size, in that order.
        AlertDialog.Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.profile_image_improper_title)
            .setMessage(
                getString(
                    R.string.profile_image_improper_message,
                    requiredResolution,
                    requiredSize
                )
            )
            .setNegativeButton(R.string.alert_ok_button) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun showItems(items: List<ProfileImageItem>) {
        srlProfileImages.isRefreshing = false
        adapter.setItems(items)
    }

    override fun onItemDeleted(item: ProfileImageItem.PictureItem) {
        adapter.removeImage(item)
    }

    override fun replaceSelection(
        previousItem: ProfileImageItem.PictureItem?,
        newItem: ProfileImageItem.PictureItem
    ) {
        // The previous item, if there is one, goes to the adapter before the new one, so both rows
        // are redrawn.
        previousItem?.let { adapter.replaceImage(previousItem) }
        adapter.replaceImage(newItem)
    }

    override fun showUploadProgress(item: ProfileImageItem.PictureItem) {
        adapter.insertImage(item)
    }

    override fun showUploadError(id: String) {
        // A failed upload is removed by its id, undoing the placeholder that showUploadProgress
        // inserted.
        adapter.removeImageById(id)
    }

    override fun showRejectedItem(item: ProfileImageItem.PictureItem) {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        with(layoutInflater.inflate(R.layout.dialog_rejected_profile_picture, null)) {
            dialog.setContentView(this)
            ivClose.setOnClickListener { dialog.cancel() }

            // Each reject reason is appended once, after "\n\n"; each entry highlights its header
            // inside header plus body.
            SpannableStringBuilder().apply {
                // With two reasons the text is "\n\n" + h1b1 + "\n\n" + h2b2, so it opens with a
                // blank line; a null list gives empty text.
                item.rejectReasons?.forEach {
                    append("\n\n")
                    append(HighlightUtils.highlight(it.header + it.body, it.header))
                }
            }.also {
                tvDescription.text = it
                // Runs after the text is set, so web links, emails and phone numbers inside the
                // reasons become clickable.
                Linkify.addLinks(tvDescription, Linkify.ALL)
            }
        }

        dialog.show()
    }

    private fun prepareAdapter() {
        with(rvProfileImages) {
            adapter = this@ProfileImageActivity.adapter
            // The grid has three columns, and each item's view type is used directly as its span:
            // type 3 fills a row and type 1 takes one third.
            layoutManager = GridLayoutManager(this@ProfileImageActivity, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return this@ProfileImageActivity.adapter.viewTypeOf(position)
                    }
                }
            }
            // A zero change duration stops the crossfade when an item is replaced in place.
            itemAnimator?.changeDuration = 0
        }
    }

    private fun prepareSwipeRefresh() {
        srlProfileImages.setOnRefreshListener {
            // The spinner stays on until showItems or showError turns it off.
            srlProfileImages.isRefreshing = true
            presenter.loadImages()
        }
    }

    private fun prepareFab() {
        fabUploadNew.setOnClickListener {
            checkStoragePermission()
        }
    }

    private fun checkStoragePermission() {
        // Request code 2 must match the check in onRequestPermissionsResult, which also opens the
        // picker once the dialog grants the permission.
        permissionManager.request(
            this,
            2, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            presenter.openPicker()
        }
    }

    private fun instantiateFile(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // With no bundle or no saved path, tempFile stays null.
            savedInstanceState.getString("FILE_EXTRA")?.run {
                tempFile = File(this)
            }
        }
    }

    companion object {

        fun createPickIntent(): Intent {
            // Picks only images, and EXTRA_LOCAL_ONLY asks for content already on the device.
            return Intent(Intent.ACTION_PICK).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            }
        }

    }

}
