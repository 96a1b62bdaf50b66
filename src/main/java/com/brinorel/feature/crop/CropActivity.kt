package com.brinorel.feature.crop

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import com.brinorel.media.conversion.MediaFileInspector

/** Crops a picture before it is uploaded; opened with the picture's path. */
class CropActivity : AppCompatActivity() {

    @Inject
    lateinit var dependency: MediaFileInspector

    companion object {
        const val EXTRA_PATH = "path"

        fun createIntent(context: Context, path: String): Intent =
            Intent(context, CropActivity::class.java).putExtra(EXTRA_PATH, path)
    }
}
