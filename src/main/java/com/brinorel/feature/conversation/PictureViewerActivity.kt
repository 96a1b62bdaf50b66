/*
 * Full-screen image viewer started with either a URL or a File extra. onCreate loads whichever is
 * present into the photo view, trying the URL first. The only control is the close button, which
 * is shown and hidden through ViewerActivity's timer. Touching the image cancels the pending hide,
 * and releasing it reschedules the hide and flips visibility when the view reports a toggle. A
 * MotionLayout transition that completes on its end scene also finishes the activity.
 */
package com.brinorel.feature.conversation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.brinorel.audio.AppLogger
import com.brinorel.image.loadFile
import com.brinorel.image.loadUrl
import com.brinorel.modelcenter.R
import com.brinorel.ViewIds
import com.brinorel.ui.helpers.MotionUtils
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.MinimumScaleDispatchedPhotoView
import java.io.File

class PictureViewerActivity : ViewerActivity() {

    companion object {
        fun createFileIntent(context: Context, file: File): Intent {
            val intent =  Intent(context, PictureViewerActivity::class.java)
            // File is Serializable, so it can travel as an extra and is read back with
            // getSerializable in onCreate.
            intent.putExtra("KEY_MEDIA_FILE", file)
            return intent
        }

        fun createUrlIntent(context: Context, uri: String): Intent {
            val intent =  Intent(context, PictureViewerActivity::class.java)
            intent.putExtra("KEY_MEDIA_URL", uri)
            return intent
        }
    }

    override fun isControlsVisible(): Boolean {
        val view = this.findViewById<ImageView>(ViewIds.ivClose)
        return ViewUtils.isVisible(view)
    }

    override fun showControls() {
        val view = this.findViewById<ImageView>(ViewIds.ivClose)
        ViewUtils.show(view)
        // Showing the button restarts the five-second countdown, so it disappears again unless
        // touched.
        scheduleHide()
    }

    override fun hideControls() {
        val view = this.findViewById<ImageView>(ViewIds.ivClose)
        ViewUtils.hide(view)
        cancelHide()
    }

    @SuppressLint("PrivateResource")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_photo_viewer)

        val mediaUrl = this.intent.extras?.getString("KEY_MEDIA_URL")
        val mediaFile = this.intent.extras?.getSerializable("KEY_MEDIA_FILE") as File?

        // falls back to the file when there is no url or loading the url gave no result
        val load = mediaUrl?.let {
            this.findViewById<MinimumScaleDispatchedPhotoView>(ViewIds.ivImage).loadUrl(it)
        } ?: mediaFile?.let {
            this.findViewById<MinimumScaleDispatchedPhotoView>(ViewIds.ivImage).loadFile(it)
        }

        // load is null when neither extra is set or when every loader that was tried returned
        // null; the activity still stays open and only logs.
        if (load == null) {
            AppLogger.error(RuntimeException("No media to show"))
        }

        findViewById<ImageView>(ViewIds.ivClose).setOnClickListener {
            this.finish()
        }

        // Cancelling the hide keeps the close button on screen while a finger is on the image.
        findViewById<MinimumScaleDispatchedPhotoView>(ViewIds.ivImage).onTouchStartedCallback = {
            cancelHide()
        }

        findViewById<MinimumScaleDispatchedPhotoView>(ViewIds.ivImage).onTouchEndedCallback = { toggle ->
            scheduleHide()
            if (toggle) {
                toggleControls()
            }
        }

        val motionLayout = findViewById<MotionLayout>(ViewIds.mlPictureViewerMotion)
        // Completing the transition on scene_picture_viewer_end closes the viewer, the same as
        // tapping close.
        MotionUtils.setTransitionListener(
            motionLayout,
            completed = { _, currentId ->
                if (currentId == R.id.scene_picture_viewer_end) {
                    finish()
                }
            }
        )
    }
}
