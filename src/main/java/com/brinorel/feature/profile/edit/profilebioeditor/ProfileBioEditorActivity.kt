package com.brinorel.feature.profile.edit.profilebioeditor

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import com.brinorel.config.RemoteConfigManager

/** Edits the performer's profile bio; opened with the current text. */
class ProfileBioEditorActivity : AppCompatActivity() {

    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    companion object {
        const val EXTRA_BIO = "bio"

        fun newIntent(context: Context, initialBio: String?): Intent =
            Intent(context, ProfileBioEditorActivity::class.java).putExtra(EXTRA_BIO, initialBio)
    }
}
