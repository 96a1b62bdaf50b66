package com.brinorel.feature.profile.edit.rejected

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.brinorel.feature.profile.edit.rejected.crop.RejectedProfilePicturesVM

/** Shows the profile pictures the studio rejected, with the reason; opened with them. */
class PictureRejectedActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_REJECTED_PICTURES = "rejected_pictures"

        fun newIntent(context: Context, rejectedPictures: RejectedProfilePicturesVM): Intent =
            Intent(context, PictureRejectedActivity::class.java).putExtra(EXTRA_REJECTED_PICTURES, rejectedPictures)
    }
}
