package com.brinorel.feature.performer

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Lets the signed-in user switch to another of the account's performers. */
class PerformerChangeActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, PerformerChangeActivity::class.java)
    }
}
