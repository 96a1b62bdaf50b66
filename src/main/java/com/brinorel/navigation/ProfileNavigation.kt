/*
 * Declares the profile tab's fragment and the screens opened from it: the bio and welcome message
 * editors, which take a request code and their current text, plus the picture help, the highlights
 * profile and profile editing.
 */
package com.brinorel.navigation

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The profile tab and the editors reached from it.
 */
interface ProfileNavigation {
    fun createProfileFragment(): Fragment

    fun openProfileBioEditor(context: Context, requestCode: Int, initialBio: String?)

    fun openProfilePictureHelp(context: Context)

    fun openProfileWithHighlights(context: Context, performerName: String)

    fun openWelcomeMessageEditor(context: Context, requestCode: Int, message: String?)

    fun openEditProfile(context: Context)
}
