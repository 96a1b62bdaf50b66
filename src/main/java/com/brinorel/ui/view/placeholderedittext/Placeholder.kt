package com.brinorel.ui.view.placeholderedittext

import androidx.annotation.StringRes
import com.brinorel.modelcenter.R

/**
 * A token a message template carries in place of a value the server fills in for each recipient, and the
 * word the editor shows for it.
 */
sealed class Placeholder(val placeholder: String, @StringRes val uiPlaceholder: Int) {

    /** The receiving member's name; its token holds no regex character, as the profile editor matches it as a pattern. */
    object WelcomeMemberName : Placeholder("%memberName%", R.string.placeholder_member_name)

    /** Which placeholder an editor offers. */
    enum class PlaceholderMode(val placeholder: Placeholder) {
        MEMBER_NAME(WelcomeMemberName),
    }
}
