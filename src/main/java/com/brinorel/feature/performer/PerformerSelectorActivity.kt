package com.brinorel.feature.performer

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Asks, after sign-in, which of the account's performers to use. */
class PerformerSelectorActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, PerformerSelectorActivity::class.java)
    }
}
