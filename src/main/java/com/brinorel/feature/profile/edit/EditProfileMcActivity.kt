/*
 * Model-center variant of the edit screen: it supplies its own layout, injects itself through the
 * app component, and offers createIntent as its entry point.
 */
package com.brinorel.feature.profile.edit

import android.content.Context
import android.content.Intent
import androidx.annotation.LayoutRes
import com.brinorel.App
import com.brinorel.modelcenter.R

class EditProfileMcActivity : com.brinorel.feature.profile.edit.EditProfileActivity<EditProfilePresenterContract>(), EditProfileScreen {
    override fun injectDependencies() {
        App.component.inject(this)
    }

    /**
     * The base onCreate reads this to inflate the screen.
     */
    override val layoutResId: Int
        @LayoutRes
        get() = R.layout.activity_edit_profile_mc

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, EditProfileMcActivity::class.java)
        }
    }
}
