/*
 * Turns profile navigation requests into activity launches and builds the profile fragment.
 * Editors that return data use startActivityForResult with the caller's request code, and plain
 * screens use startActivity. The injected AppInformation decides which edit-profile screen opens.
 * The help link matches the one ProfileFragment opens from its missing-picture dialog.
 */
package com.brinorel.feature.profile

import android.content.Context
import com.brinorel.common.BaseNavigator
import com.brinorel.config.AppInformation
import com.brinorel.feature.profile.edit.EditProfileMcActivity
import com.brinorel.feature.profile.edit.EditProfileSubscriptionActivity
import com.brinorel.feature.profile.edit.profilebioeditor.ProfileBioEditorActivity
import com.brinorel.feature.profile.edit.rejected.PictureRejectedActivity
import com.brinorel.feature.profile.edit.rejected.crop.RejectedProfilePicturesVM as RejectedPictures
import com.brinorel.feature.profilewithhighlights.ProfileWithHighlightsFragment
import com.brinorel.feature.welcomemessageeditor.WelcomeMessageEditorActivity
import com.brinorel.navigation.ProfileNavigation

class ProfileNavigator constructor(private val appInformation: AppInformation) : BaseNavigator(), ProfileNavigation {
    override fun createProfileFragment(): ProfileFragment {
        return ProfileFragment()
    }

    /**
     * The request code is passed through unchanged so the caller can match the returned bio to
     * this launch.
     */
    override fun openProfileBioEditor(context: Context, requestCode: Int, initialBio: String?) {
        startActivityForResult(context, ProfileBioEditorActivity.newIntent(context, initialBio), requestCode)
    }

    override fun openProfilePictureHelp(context: Context) {
        openUrl(context, "https://portal.example/en/profile/profile-picture")
    }

    /**
     * Has no override, so it is not declared by ProfileNavigation and needs the concrete navigator
     * type.
     */
    fun openRejectedPictures(context: Context, rejectedProfilePicturesVM: RejectedPictures, requestCode: Int) {
        startActivityForResult(context, PictureRejectedActivity.newIntent(context, rejectedProfilePicturesVM), requestCode)
    }

    override fun openProfileWithHighlights(context: Context, performerName: String) {
        startActivity(context, ProfileWithHighlightsFragment.createShareIntent(context, performerName))
    }

    override fun openWelcomeMessageEditor(context: Context, requestCode: Int, message: String?) {
        startActivityForResult(context, WelcomeMessageEditorActivity.newIntent(context, message), requestCode)
    }

    /**
     * Production builds open EditProfileMcActivity; any other build opens
     * EditProfileSubscriptionActivity.
     */
    override fun openEditProfile(context: Context) {
        if (appInformation.isProduction()) {
            startActivity(context, EditProfileMcActivity.createIntent(context))
        } else {
            startActivity(context, EditProfileSubscriptionActivity.newIntent(context))
        }
    }
}
