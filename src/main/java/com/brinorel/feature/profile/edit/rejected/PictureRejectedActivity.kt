/*
 * The activity reads the rejected set from its intent, shows the reason and one image per picture
 * in a single row, and closes with a result whose intent action says whether to replace or delete.
 * Both buttons send the id of the whole rejected set.
 */
package com.brinorel.feature.profile.edit.rejected

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brinorel.feature.profile.edit.rejected.crop.RejectedProfilePicturesVM
import com.brinorel.image.loadUrl
import com.brinorel.modelcenter.R

/**
 * Shows the profile pictures the studio rejected, with the reason; opened with them. Replace and
 * delete answer the picture's id under the action the edit screen reads.
 */
class PictureRejectedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_rejected)
        // Without the extra the screen closes at once and sets no result, so the caller sees the
        // activity's default cancelled result.
        val rejected = intent.getParcelableExtra<RejectedProfilePicturesVM>(EXTRA_REJECTED_PICTURES) ?: return finish()
        findViewById<TextView>(R.id.tvReason).text = rejected.reason
        val images = findViewById<LinearLayout>(R.id.llImages)
        // Each image gets width 0 and weight 1, so the row is split evenly. The height is 160dp in
        // pixels, for example 320px at density 2.0.
        rejected.images.forEach { image ->
            images.addView(ImageView(this).apply {
                // The aspect ratio's label serves as the accessibility description.
                contentDescription = image.aspectRatio.label
                setBackgroundColor(0xFFE0E0E0.toInt())
                loadUrl(image.url)
            }, LinearLayout.LayoutParams(0, (160 * resources.displayMetrics.density).toInt(), 1f))
        }
        findViewById<TextView>(R.id.btnReplace).setOnClickListener { answer(ACTION_REPLACE, rejected.id) }
        findViewById<TextView>(R.id.btnDelete).setOnClickListener { answer(ACTION_DELETE, rejected.id) }
    }

    private fun answer(action: String, pictureId: String) {
        // The choice travels as the result intent's action string rather than as an extra, so the
        // caller tells replace from delete by the action.
        setResult(Activity.RESULT_OK, Intent(action).putExtra(EXTRA_PICTURE_ID, pictureId))
        finish()
    }

    companion object {
        const val EXTRA_REJECTED_PICTURES = "rejected_pictures"
        const val EXTRA_PICTURE_ID = "extra_picture_id"
        const val ACTION_REPLACE = "result_action_replace"
        const val ACTION_DELETE = "result_action_delete"

        fun newIntent(context: Context, rejectedPictures: RejectedProfilePicturesVM): Intent =
            Intent(context, PictureRejectedActivity::class.java).putExtra(EXTRA_REJECTED_PICTURES, rejectedPictures)
    }
}
