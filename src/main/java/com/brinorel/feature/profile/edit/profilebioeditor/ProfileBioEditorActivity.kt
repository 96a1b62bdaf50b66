/*
 * The activity builds its screen in onCreate, registers a watcher that keeps the length counter
 * and the save button in step with the trimmed text, and only then fills the field with the
 * incoming bio. Saving returns the trimmed text and closes the screen.
 */
package com.brinorel.feature.profile.edit.profilebioeditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import com.brinorel.App
import com.brinorel.modelcenter.R
import javax.inject.Inject
import com.brinorel.config.RemoteConfigManager

/**
 * Edits the performer's profile bio; opened with the current text, it hands the edited text back
 * under [RESULT_BIO]. Saving is refused while the bio is empty or longer than the remote config's
 * limit.
 */
class ProfileBioEditorActivity : AppCompatActivity() {

    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.component.inject(this)
        setContentView(R.layout.activity_profile_bio_editor)
        val maxLength = remoteConfigManager.getBioDescriptionMaxLength()
        val bio = findViewById<EditText>(R.id.etBio)
        val length = findViewById<TextView>(R.id.tvBioLength)
        val save = findViewById<Button>(R.id.btnSave)
        // Whitespace doesn't count: with a limit of 300, " hi " shows "2/300" in grey and enables
        // save, while spaces alone count 0 and disable it.
        bio.doAfterTextChanged { text ->
            val count = text?.trim()?.length ?: 0
            length.text = "$count/$maxLength"
            length.setTextColor(if (count > maxLength) Color.RED else Color.GRAY)
            save.isEnabled = count in 1..maxLength
        }
        // The text is set after the watcher is registered, so the counter and button already match
        // the initial bio; a missing extra gives an empty field with save disabled.
        bio.setText(intent.getStringExtra(EXTRA_BIO).orEmpty())
        save.setOnClickListener {
            // The text is trimmed here too, so the saved bio is the one the counter measured.
            setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_BIO, bio.text.toString().trim()))
            finish()
        }
    }

    companion object {
        const val EXTRA_BIO = "bio"
        const val RESULT_BIO = "result.bio"

        fun newIntent(context: Context, initialBio: String?): Intent =
            Intent(context, ProfileBioEditorActivity::class.java).putExtra(EXTRA_BIO, initialBio)
    }
}
