package com.brinorel.feature.welcomemessageeditor

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Edits the welcome message sent to new members; opened with the current text. */
class WelcomeMessageEditorActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_MESSAGE = "message"

        fun newIntent(context: Context, message: String?): Intent =
            Intent(context, WelcomeMessageEditorActivity::class.java).putExtra(EXTRA_MESSAGE, message)
    }
}
