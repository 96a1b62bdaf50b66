/*
 * Lets the user review a picked story file and choose a free or premium price before it is
 * uploaded. newIntent puts the file in an extra, and onCreate reads it back, then builds the views
 * or finishes if it is missing. A video plays muted; a photo appears in a plain image view, or in
 * a crop view when remote config enables cropping. When a price is tapped, getFileToUpload reads
 * the extra again and returns either the original file or a new cropped image, which goes to the
 * presenter. The presenter ends the flow through close.
 */
package com.brinorel.feature.mystory

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.image.loadFile
import com.brinorel.audio.AppLogger
import com.brinorel.common.base.BaseActivity2
import com.brinorel.feature.crop.CropView
import com.brinorel.feed.content.MediaValidator
import com.brinorel.config.RemoteConfigManager
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.modelcenter.R
import com.brinorel.ui.ImageCropper
import com.brinorel.ui.view.player.VideoPlayerView
import com.brinorel.ui.view.priceselector.PriceTier
import java.io.File
import javax.inject.Inject

/**
 * Implements UploadDialog so the presenter can call close and setProgressVisible on it.
 */
class UploadMyStoryActivity : BaseActivity2<UploadMyStoryContract.Presenter>(), UploadDialog {

    companion object {
        /**
         * File is Serializable, so it travels as a serializable extra. The key must match the
         * reads in onCreate and getFileToUpload.
         */
        fun newIntent(context: Context, file: File?): Intent {
            val intent = Intent(context, UploadMyStoryActivity::class.java)
            intent.putExtra("MyStoryFileToUploadKey", file)
            return intent
        }
    }

    /**
     * hasVideoTrack decides whether the file is handled as a video or a photo.
     */
    @Inject
    lateinit var mediaUtils: MediaFileInspector

    @Inject
    lateinit var storageHelper: MediaValidator

    /**
     * isStoryImageCroppingEnabled decides whether photos get the crop view.
     */
    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    /**
     * Prepares the crop view and produces the cropped file with its sample size.
     */
    @Inject
    lateinit var storyCropUtil: ImageCropper

    override fun getNetworkMessageView(): FrameLayout {
        return findViewById(ViewIds.flNetworkMessage)
    }

    override fun injectDependencies() {
        App.AppComponentProvider.getComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_my_story)

        // finish does not end onCreate, so the crop error handler below is still set when the
        // extra is missing.
        val storyMediaFile = intent?.extras?.get("MyStoryFileToUploadKey") as File?
        if (storyMediaFile != null) {
            setupViews(storyMediaFile)
        } else {
            finish()
        }

        setupCropErrorHandler()
    }

    private fun setupCropErrorHandler() {
        // If the crop view fails to draw, a dialog that cannot be cancelled appears. Its only
        // button closes the screen.
        findViewById<CropView>(ViewIds.icvCropImage).setDoOnDrawError {
            AlertDialog.Builder(this, R.style.DefaultAlertDialog).apply {
                setTitle(R.string.story_player_crop_image_failed_title)
                setMessage(getString(R.string.story_player_crop_image_failed_message))
                setPositiveButton(
                    R.string.alert_ok_button
                ) { _, _ ->
                    finish()
                }
                setCancelable(false)
            }.show()
        }
    }

    private fun setupViews(fileToUpload: File) {
        findViewById<ImageView>(ViewIds.ivClose).setOnClickListener { finish() }

        // Visibility follows three cases. A video shows only the player. A photo with cropping
        // shows the crop container and the title. A photo without cropping shows only the plain
        // image view.
        val isVideoStory = mediaUtils.hasVideoTrack(fileToUpload)
        val isPhotoCropEnabled = !isVideoStory && featureConfigHelper.isStoryImageCroppingEnabled()
        findViewById<ImageView>(ViewIds.ivPhotoView).visibility = if(!isVideoStory && !isPhotoCropEnabled) View.VISIBLE else View.GONE
        findViewById<FrameLayout>(ViewIds.flCropImageContainer).visibility = if(!isVideoStory && isPhotoCropEnabled) View.VISIBLE else View.GONE
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).visibility = if(isVideoStory) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.tvTitle).visibility = if(!isVideoStory && isPhotoCropEnabled) View.VISIBLE else View.GONE

        if (mediaUtils.hasVideoTrack(fileToUpload)) {
            showVideo(fileToUpload)
        } else {
            showPhoto(fileToUpload)
        }

        // Each tap recomputes the file, so with cropping a new crop is made from the current crop
        // data every time.
        findViewById<TextView>(ViewIds.tvPremiumStory).setOnClickListener  {
            presenter.selectPriceType(file = getFileToUpload(), priceType = PriceTier.PREMIUM)
        }

        findViewById<TextView>(ViewIds.tvFreeStory).setOnClickListener  {
            presenter.selectPriceType(file = getFileToUpload(), priceType = PriceTier.FREE)
        }
    }

    private fun showVideo(file: File) {
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).apply {
            bindLifecycle(lifecycle)
            // Volume 0 makes the preview play muted.
            setVolume(0.0F)
            setVideoURI(Uri.parse(file.absolutePath))
            // Playback starts only after the player reports it is prepared.
            setPreparedCallback {
                this@UploadMyStoryActivity.findViewById<VideoPlayerView>(ViewIds.vwVideoView).play()
            }
        }
    }

    private fun showPhoto(file: File) {
        // The config is read again here, not taken from setupViews.
        val isPhotoCropEnabled = featureConfigHelper.isStoryImageCroppingEnabled()

        if(!isPhotoCropEnabled) {
            findViewById<ImageView>(ViewIds.ivPhotoView).loadFile(file)
        } else {
            try {
                val cropView: CropView = findViewById(ViewIds.icvCropImage)
                storyCropUtil.setupCropView(cropView, file)
            } catch (e: IllegalArgumentException) {
                AppLogger.logError(javaClass.simpleName, RuntimeException("file is not an image"))
                finish()
            }
        }
    }

    // Returns the cropped image when cropping is enabled for a photo, otherwise the passed file.
    private fun getFileToUpload(): File? {
        // If the extra is missing, path is null and null is returned. If path is set, isVideo is
        // set too, so the !! below holds.
        val path = intent?.extras?.get("MyStoryFileToUploadKey") as? File
        val isVideo = path?.let { mediaUtils.hasVideoTrack(it) }

        if(path != null && !isVideo!!) {
            val isPhotoCropEnabled = featureConfigHelper.isStoryImageCroppingEnabled()
            if(isPhotoCropEnabled) {
                // Needs crop data already present on the crop view, and uses the sample size taken
                // from that same view.
                return storyCropUtil.cropImage(file = path,
                                               cropData = findViewById<CropView>(ViewIds.icvCropImage).getCropData()!!,
                                               inSampleSize = storyCropUtil.getSampleSize(findViewById<CropView>(
                    ViewIds.icvCropImage
                )))
            } else {
                return path
            }
        } else {
            return path
        }
    }

    /**
     * The screen never shows a progress indicator.
     */
    override fun setProgressVisible(isVisible: Boolean) {}

    /**
     * RESULT_OK is set before finishing so that the activity that started this screen receives a
     * successful result.
     */
    override fun close() {
        setResult(RESULT_OK)
        finish()
    }
}
